/*
 * Request with no fields of its own beyond the inherited session id and user name.
 */
package servercontext;

public class AliveRequest extends BaseServerContextRequest
{
    public AliveRequest()
    {
        super();
    }
}
