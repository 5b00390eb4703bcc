/*
 * Immutable reply that holds a numeric game id, fixed at construction.
 */
package servercontext;

public class GameRequestResponse
{
    private final long gameId;

    public GameRequestResponse(long gameId)
    {
        super();
        this.gameId = gameId;
    }

    public long getGameId()
    {
        return gameId;
    }
}
