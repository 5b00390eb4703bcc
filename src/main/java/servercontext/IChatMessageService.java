/*
 * Sends chat messages to a user or to a space; one overload names the target space explicitly and
 * the other does not.
 */
package servercontext;

import model.ChatMessage;
import model.Space;

public interface IChatMessageService
{
    public void sendMessageToUser(ChatMessage message);

    public void sendMessageToSpace(ChatMessage message);

    public void sendMessageToSpace(ChatMessage message, Space space);
}
