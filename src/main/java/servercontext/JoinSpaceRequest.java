package servercontext;

/**
 * Asks to join a space, e.g. the main lobby.
 */
public class JoinSpaceRequest extends BaseServerContextRequest
{
    public JoinSpaceRequest()
    {
        super();
    }

    /**
     * FbDialog sends "mainLobby" after a login; the id goes out as given.
     */
    public JoinSpaceRequest(String spaceId)
    {
        super();
        this.spaceId = spaceId;
    }

    private String spaceId;

    public String getSpaceId()
    {
        return spaceId;
    }

    public void setSpaceId(String spaceId)
    {
        this.spaceId = spaceId;
    }
}
