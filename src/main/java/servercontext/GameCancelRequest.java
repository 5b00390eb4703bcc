/*
 * Request that names a game by a string id and carries a boolean cancelGame flag. Both can be
 * given to the constructor or set later through setters, and the flag is passed along unchanged.
 */
package servercontext;

public class GameCancelRequest extends BaseServerContextRequest
{
    public GameCancelRequest()
    {
        super();
    }

    public GameCancelRequest(String gameId, boolean cancelGame)
    {
        super();
        this.gameId = gameId;
        this.cancelGame = cancelGame;
    }

    private String gameId;
    private boolean cancelGame;

    public String getGameId()
    {
        return gameId;
    }

    public boolean isCancelGame()
    {
        return cancelGame;
    }

    public void setCancelGame(boolean cancelGame)
    {
        this.cancelGame = cancelGame;
    }

    public void setGameId(String gameId)
    {
        this.gameId = gameId;
    }
}
