/*
 * Request with no fields of its own beyond the inherited session id and user name.
 */
package servercontext;

public class QuitGameRequest extends BaseServerContextRequest
{
    public QuitGameRequest()
    {
        super();
    }
}
