/*
 * Carries one user id to the server; it can be built with the id, or built empty and filled in
 * through setUserId.
 */
package servercontext;

/**
 * Asks for the state of one user.
 */
public class UserInfoRequest extends BaseServerContextRequest
{
    public UserInfoRequest()
    {
        super();
    }

    public UserInfoRequest(String userId)
    {
        super();
        this.userId = userId;
    }

    private String userId;

    public String getUserId()
    {
        return userId;
    }

    public void setUserId(String userId)
    {
        this.userId = userId;
    }
}
