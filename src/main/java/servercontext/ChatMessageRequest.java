package servercontext;

import model.ChatMessage;

/**
 * Sends a chat message to the lobby; the timestamp asks for the messages from then on.
 */
public class ChatMessageRequest extends BaseServerContextRequest
{
    /**
     * Both fields stay unset here: the message null, the timestamp 0, until the setters fill them.
     */
    public ChatMessageRequest()
    {
        super();
    }

    private ChatMessage message;
    private long timestamp;

    public ChatMessage getMessage()
    {
        return message;
    }

    public void setMessage(ChatMessage message)
    {
        this.message = message;
    }

    public long getTimestamp()
    {
        return timestamp;
    }

    public void setTimestamp(long timestamp)
    {
        this.timestamp = timestamp;
    }
}
