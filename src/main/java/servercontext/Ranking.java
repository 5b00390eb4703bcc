/*
 * Update that delivers a list of users as a ranking to one session. The no-arg constructor and
 * setters let it be built field by field.
 */
package servercontext;

import java.util.List;

import model.User;

public class Ranking implements IServerContextUpdate
{
    public Ranking()
    {
        super();
    }

    public Ranking(List<User> users, String sessionId)
    {
        super();
        this.users = users;
        this.sessionId = sessionId;
    }

    private List<User> users;
    private String sessionId;

    @Override
    public String getSessionId()
    {
        return sessionId;
    }

    public List<User> getUsers()
    {
        return users;
    }

    @Override
    public String toString()
    {
        // The users part of the text comes from the list's own toString.
        return "Ranking{" + "users=" + users + ", sessionId='" + sessionId + '\'' + '}';
    }

    public void setSessionId(String sessionId)
    {
        this.sessionId = sessionId;
    }

    public void setUsers(List<User> users)
    {
        this.users = users;
    }
}
