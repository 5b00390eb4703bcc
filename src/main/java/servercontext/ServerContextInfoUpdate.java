/*
 * Update for one session that holds the logged-in users. The requestable subset, meaning users
 * whose state is LOGGEDIN, is filtered out on the first request and then cached. Unlike
 * LobbyUpdate, the list and session id are final, and there is no no-arg constructor and no
 * setters.
 */
package servercontext;

import java.util.ArrayList;
import java.util.List;

import model.User;
import model.UserState;

public class ServerContextInfoUpdate implements IServerContextUpdate
{
    public ServerContextInfoUpdate(String sessionId, List<User> logginUsers)
    {
        super();
        this.logginUsers = logginUsers;
        this.sessionId = sessionId;
    }

    private List<User> requestableUsers;
    private final List<User> logginUsers;
    private final String sessionId;

    public List<User> getLogginUsers()
    {
        return logginUsers;
    }

    /**
     * Throws NullPointerException if the object was built with a null list.
     */
    public int getNumberOfLoggedinUser()
    {
        return logginUsers.size();
    }

    public int getNumberOfRequestableUsers()
    {
        return getRequestableUsers().size();
    }

    /**
     * Filters only once: the first call builds and caches the list, so later changes to users'
     * states are not reflected; getNumberOfRequestableUsers counts this same cached list.
     */
    public List<User> getRequestableUsers()
    {
        if (this.requestableUsers == null)
        {
            requestableUsers = new ArrayList<User>();
            for (final User user : logginUsers)
            {
                if (user.getUserState().equals(UserState.LOGGEDIN))
                {
                    requestableUsers.add(user);
                }
            }
        }
        return requestableUsers;
    }

    @Override
    public String getSessionId()
    {
        return sessionId;
    }

    @Override
    public String toString()
    {
        String msg = "ServerContextInfoUpdate{" + "logginUsers=";

        if (logginUsers != null)
        {
            for (final User user : logginUsers)
            {
                msg += user.toString();
            }
            msg += "}";
        }
        else
        {
            msg += "0}";
        }

        return msg;
    }
}
