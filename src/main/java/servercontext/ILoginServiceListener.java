/*
 * Receives the user involved and a LoginAction value saying which login-related action occurred.
 */
package servercontext;

import model.User;

public interface ILoginServiceListener
{
    public enum LoginAction
    {
        FBLOGIN, LOGIN, LOGOUT, REGISTER
    }

    public void loginActionOccurred(LoginAction action, User user);
}
