/*
 * Starts a game request toward a named opponent with a credit amount, or passes a cancel flag for
 * one.
 */
package servercontext;

import model.User;

public interface IGameRequestService
{
    public void requestGame(final User requestUser, String toOppUser, int credits);

    public void requestGameCancel(final User user, final String oppUserName, final boolean cancel);
}
