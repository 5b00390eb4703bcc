package http;

import java.util.List;

/**
 * Receives, on the request's worker thread, the objects decoded from one server reply.
 */
public interface IServerResponseListener {
    void onServerResponse(HttpRequest request, List<Object> response);
}
