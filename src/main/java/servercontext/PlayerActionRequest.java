/*
 * Request that wraps a single IPlayerAction from the game package.
 */
package servercontext;

import game.IPlayerAction;

public class PlayerActionRequest extends BaseServerContextRequest
{
    public PlayerActionRequest()
    {
        super();
    }

    public PlayerActionRequest(IPlayerAction playerAction)
    {
        super();
        this.playerAction = playerAction;
    }

    /**
     * Package-private, unlike the other request fields, so any class in servercontext can read it
     * directly.
     */
    IPlayerAction playerAction;

    public IPlayerAction getPlayerAction()
    {
        return playerAction;
    }

    public void setPlayerAction(IPlayerAction playerAction)
    {
        this.playerAction = playerAction;
    }
}
