/*
 * Every update exposes a session id; ServiceException implements this and returns null.
 */
package servercontext;

public interface IServerContextUpdate
{
    public String getSessionId();
}
