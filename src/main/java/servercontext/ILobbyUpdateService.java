/*
 * Builds a LobbyUpdate for one session's logged-in user, given the long value lastUpdate.
 */
package servercontext;

import model.User;

public interface ILobbyUpdateService
{
    public LobbyUpdate getUpdateForUser(String sessionId, User loggedinUser, long lastUpdate);
}
