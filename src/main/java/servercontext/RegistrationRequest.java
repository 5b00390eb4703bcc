/*
 * Registration request: all the login fields plus a device id.
 */
package servercontext;

public class RegistrationRequest extends LoginRequest
{
    public RegistrationRequest()
    {
        super();
    }

    public RegistrationRequest(String userId, String password, String email, String version, String deviceId,
                               int protocolVersion)
    {
        // userId is stored as the inherited user name, so getUserName returns it.
        super(userId, password, email, version, protocolVersion);
        this.deviceId = deviceId;
    }

    private String deviceId;

    public String getDeviceId()
    {
        return deviceId;
    }

    public void setDeviceId(String deviceId)
    {
        this.deviceId = deviceId;
    }

    /**
     * Prints user name, email, version and device id with no separator between the quoted fields;
     * the password is not printed.
     */
    @Override
    public String toString()
    {
        return "RegistrationRequest{" + "userId='" + this.getUserName() + '\'' + "email='" + this.getEmail() + '\'' +
            "version='" + this.getVersion() + '\'' + "deviceId='" + deviceId + '\'' + '}';
    }

}
