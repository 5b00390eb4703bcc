/*
 * Credentials request. The user name is stored in the inherited field; this class adds a password,
 * an email, a client version string and an integer protocol version. RegistrationRequest extends
 * it with a device id.
 */
package servercontext;

public class LoginRequest extends BaseServerContextRequest
{
    public LoginRequest()
    {
        super();
    }

    public LoginRequest(String userName, String password, String email, String version, int protocolVersion)
    {
        super();
        // The user name lives in a private field of the base class, so it has to be set through
        // the inherited setter rather than assigned here.
        setUserName(userName);
        this.password = password;
        this.email = email;
        this.version = version;
        this.protocolVersion = protocolVersion;
    }

    private String password;
    private String email;
    private String version;
    private int protocolVersion;

    public String getPassword()
    {
        return password;
    }

    @Override
    public String toString()
    {
        super.toString();
        // The text includes only email and version; password, protocol version and user name are
        // left out.
        return "LoginRequest" + "[" + ", email='" + email + ", version: " + this.version + "]";
    }

    public String getEmail()
    {
        return email;
    }

    public String getVersion()
    {
        return version;
    }

    public int getProtocolVersion()
    {
        return protocolVersion;
    }

    public void setPassword(String password)
    {
        this.password = password;
    }

    public void setEmail(String email)
    {
        this.email = email;
    }

    public void setVersion(String version)
    {
        this.version = version;
    }

    public void setProtocolVersion(int protocolVersion)
    {
        this.protocolVersion = protocolVersion;
    }
}
