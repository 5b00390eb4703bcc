/*
 * Lobby snapshot for one session: the session's own user, the list of logged-in users and the chat
 * messages. The users who can be asked for a game are derived lazily from the logged-in list and
 * cached the first time they are read. The no-arg constructor and setters let the object be filled
 * in field by field.
 */
package servercontext;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.ArrayList;
import java.util.List;

import model.ChatMessage;
import model.User;
import model.UserState;

public class LobbyUpdate implements IServerContextUpdate
{
    public LobbyUpdate()
    {
        super();
    }

    public LobbyUpdate(String sessionId, User user, List<User> logginUsers, List<ChatMessage> chatMessages)
    {
        super();
        this.logginUsers = logginUsers;
        this.user = user;
        this.sessionId = sessionId;
        this.chatMessages = chatMessages;
    }

    /**
     * Stays null until getRequestableUsers first runs or setRequestableUsers is called; from then
     * on the cached list is returned even if logginUsers changes.
     */
    private List<User> requestableUsers;
    private List<User> logginUsers;
    private User user;
    private String sessionId;
    private List<ChatMessage> chatMessages;

    @Override
    public String getSessionId()
    {
        return sessionId;
    }

    public User getUser()
    {
        return user;
    }

    public List<User> getLogginUsers()
    {
        return logginUsers;
    }

    @JsonIgnore
    public int getNumberOfLoggedinUser()
    {
        return logginUsers.size();
    }

    @JsonIgnore
    public int getNumberOfRequestableUsers()
    {
        return getRequestableUsers().size();
    }

    /**
     * Example: with logged-in users A (state LOGGEDIN) and B (any other state), the first call
     * caches a list holding only A, and later calls return that same list without filtering again.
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

    public List<ChatMessage> getChatMessages()
    {
        return chatMessages;
    }

    /**
     * Prints each user's toString back to back with no separator; when the list is null the text
     * ends in "0}" instead.
     */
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

    public void setSessionId(String sessionId)
    {
        this.sessionId = sessionId;
    }

    public void setUser(User user)
    {
        this.user = user;
    }

    public void setLogginUsers(List<User> logginUsers)
    {
        this.logginUsers = logginUsers;
    }

    public void setRequestableUsers(List<User> requestableUsers)
    {
        this.requestableUsers = requestableUsers;
    }

    public void setChatMessages(List<ChatMessage> chatMessages)
    {
        this.chatMessages = chatMessages;
    }

}
