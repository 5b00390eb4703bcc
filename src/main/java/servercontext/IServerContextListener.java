/*
 * Receives updates from the server context; the handler is allowed to throw any Exception.
 */
package servercontext;

public interface IServerContextListener
{
    public void serverContextUpdate(IServerContextUpdate serverContextUpdate) throws Exception;
}
