/*
 * Handles login, Facebook login, registration and logout of users, and lets listeners be added and
 * removed. Login and register report failure by throwing ServiceException; its subclasses
 * LoginException and RegistrationException carry specific error codes.
 */
package servercontext;

import model.User;

public interface ILoginService
{
    public void addLoginServiceListener(ILoginServiceListener listener);

    public User faceBookLogin(String id, String accessToken);

    public User login(String username, String password, String email, String version,
                      int protocolVersion) throws ServiceException;

    public void logout(User user);

    public User register(String username, String password, String email, String version, String deviceId,
                         int protocolVersion) throws ServiceException;

    public void removeLoginServiceListener(ILoginServiceListener listener);
}
