/*
 * Common base for requests. It holds the session id and user name that identify the sender. The
 * no-arg constructor and the setters let a request be filled in after it is built, and the
 * two-argument constructor sets both values at once.
 */
package servercontext;

public class BaseServerContextRequest implements IServerContextRequest
{
    public BaseServerContextRequest()
    {
        super();
    }

    public BaseServerContextRequest(String sessionId, String userName)
    {
        super();
        this.sessionId = sessionId;
        this.userName = userName;
    }

    private String sessionId;
    private String userName;

    @Override
    public String getSessionId()
    {
        return sessionId;
    }

    @Override
    public String getUserName()
    {
        return userName;
    }

    @Override
    public void setSessionId(String sessionId)
    {
        this.sessionId = sessionId;
    }

    @Override
    public void setUserName(String userName)
    {
        this.userName = userName;
    }

    /**
     * The class name here is fixed, so any subclass that inherits this method prints
     * "BaseServerContextRequest" rather than its own name.
     */
    @Override
    public String toString()
    {
        return "BaseServerContextRequest" + "[" + ", sessionId='" + this.sessionId + ", userName: " + this.userName + "]";
    }

}
