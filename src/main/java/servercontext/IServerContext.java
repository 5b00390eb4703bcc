/*
 * Takes a user's request and may reject it by throwing a ServiceException.
 */
package servercontext;

public interface IServerContext
{
    public void userRequest(IServerContextRequest request) throws ServiceException;
}
