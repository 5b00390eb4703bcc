package servercontext;

import model.User;

/**
 * The state of the client's own user: the answer to a login or registration, and the lobby's push
 * of the user's state (challenges, game, credits).
 */
public class ClientStateUpdate implements IServerContextUpdate
{
    /**
     * The no-argument form leaves both fields null; FbDialog reads the user's credits, so a login
     * answer must carry a user.
     */
    public ClientStateUpdate()
    {
        super();
    }

    public ClientStateUpdate(String sessionId, User user)
    {
        super();
        this.sessionId = sessionId;
        this.user = user;
    }

    private String sessionId;
    private User user;

    @Override
    public String getSessionId()
    {
        return sessionId;
    }

    public User getUser()
    {
        return user;
    }

    public void setSessionId(String sessionId)
    {
        this.sessionId = sessionId;
    }

    public void setUser(User user)
    {
        this.user = user;
    }

    @Override
    public String toString()
    {
        return "ClientStateUpdate[sessionId=" + sessionId + ", user=" + user + "]";
    }
}
