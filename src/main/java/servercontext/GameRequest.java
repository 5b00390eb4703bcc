/*
 * Request that names an opponent by user name and carries a credit amount; there are no setters,
 * so both values come only from the two-argument constructor.
 */
package servercontext;

public class GameRequest extends BaseServerContextRequest
{
    public GameRequest()
    {
        super();
    }

    public GameRequest(String oppUserName, int credits)
    {
        super();
        this.oppUserName = oppUserName;
        this.credits = credits;
    }

    private String oppUserName;
    private int credits;

    public String getOppUserName()
    {
        return oppUserName;
    }

    public int getCredits()
    {
        return credits;
    }
}
