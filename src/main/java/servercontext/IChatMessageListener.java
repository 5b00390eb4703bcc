/*
 * Callback interface with one method for private chat messages and one for space chat messages.
 */
package servercontext;

import model.ChatMessage;

public interface IChatMessageListener
{
    public void newPrivateChatMessage(ChatMessage privateChatMessage);

    public void newSpaceChatMessage(ChatMessage spaceChatMessage);
}
