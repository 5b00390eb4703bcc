/*
 * Login failure that carries a single LoginError code naming the reason, such as an invalid
 * password or a protocol version conflict.
 */
package servercontext;

public class LoginException extends ServiceException
{
    private static final long serialVersionUID = 4465705129177971779L;

    public static enum LoginError
    {
        TECHNICAL_PROBLEM, ACCESS_FORBIDDEN, FB_AUTH_ERROR, PASSWORD_INVALID, PROTOCOL_VERSION_CONFLICT, USER_ALREADY_LOGGEDIN, USER_NOT_FOUND, EMAIL_NOT_CONFIRMED
    };

    public LoginException()
    {
        super();
    }

    /**
     * Stores ILoginService's class name as the service name; the exception message stays null
     * because the single-string ServiceException constructor does not set it.
     */
    public LoginException(LoginError loginError)
    {
        super(ILoginService.class.getName());
        this.loginError = loginError;
    }

    private LoginError loginError;

    public LoginError getLoginError()
    {
        return loginError;
    }

    @Override
    public String toString()
    {
        return "LoginException{" + "loginError=" + loginError + "}";
    }

    public void setLoginError(LoginError loginError)
    {
        this.loginError = loginError;
    }
}
