/*
 * Request with no fields of its own beyond the inherited session id and user name.
 */
package servercontext;

public class RankingRequest extends BaseServerContextRequest
{
    public RankingRequest()
    {
        super();
    }
}
