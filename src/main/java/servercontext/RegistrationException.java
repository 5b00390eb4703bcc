/*
 * Registration failure that carries a RegistrationError code: either the user already exists or
 * the email is wrong.
 */
package servercontext;

public class RegistrationException extends ServiceException
{
    public static enum RegistrationError
    {
        USER_EXISTS, EMAIL_WRONG
    };

    public RegistrationException()
    {
        super();
    }

    /**
     * Stores ILoginService's class name as the service name, the same as LoginException does; the
     * exception message itself stays null.
     */
    public RegistrationException(RegistrationError registrationError)
    {
        super(ILoginService.class.getName());
        this.registrationError = registrationError;
    }

    private static final long serialVersionUID = -8988064366353074578L;

    private RegistrationError registrationError;

    public RegistrationError getRegistrationError()
    {
        return registrationError;
    }

    public void setRegistrationError(RegistrationError e)
    {
        this.registrationError = e;
    }
}
