/*
 * Request with no fields of its own beyond the inherited session id and user name.
 */
package servercontext;

public class GameStateRequest extends BaseServerContextRequest
{
    public GameStateRequest()
    {
        super();
    }
}
