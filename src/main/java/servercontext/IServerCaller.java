/*
 * Sends any IServerContextRequest to the server and returns nothing.
 */
package servercontext;

public interface IServerCaller
{
    void sendToServer(IServerContextRequest request);
}
