package servercontext;

/**
 * Asks for the lobby's state and the chat messages from the given timestamp on.
 */
public class LobbyUpdateRequest extends BaseServerContextRequest
{
    public LobbyUpdateRequest()
    {
        super();
    }

    /**
     * The no-argument form leaves the timestamp at 0, the long default.
     */
    public LobbyUpdateRequest(long timestamp)
    {
        super();
        this.timestamp = timestamp;
    }

    private long timestamp;

    public long getTimestamp()
    {
        return timestamp;
    }

    public void setTimestamp(long timestamp)
    {
        this.timestamp = timestamp;
    }
}
