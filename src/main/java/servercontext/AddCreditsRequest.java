/*
 * Request that carries an amount of credits to add, along with the session id and user name that
 * every request inherits from its base class.
 */
package servercontext;

public class AddCreditsRequest extends BaseServerContextRequest
{
    public AddCreditsRequest()
    {
        super();
    }

    public AddCreditsRequest(int creditsAdded)
    {
        super();
        this.creditsAdded = creditsAdded;
    }

    private int creditsAdded;

    public int getCreditsAdded()
    {
        return creditsAdded;
    }

    public void setCreditsAdded(int creditsAdded)
    {
        this.creditsAdded = creditsAdded;
    }
}
