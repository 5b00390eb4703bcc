/*
 * Contract for every request: a session id and a user name, both readable and writable.
 */
package servercontext;

public interface IServerContextRequest
{
    public String getSessionId();

    public String getUserName();

    public void setSessionId(String sessionId);

    public void setUserName(String userName);
}
