/*
 * Holds one chat message: sender, optional receiver, text, optional action and a timestamp. The
 * shorter constructors chain to the full one, passing null for a missing receiver or action and 0
 * for the timestamp. After construction only the timestamp can be changed.
 */
package model;

public class ChatMessage {
    private Action action;
    private String receiver;
    private String sender;
    private String text;
    private long timestamp;

    /**
     * Leaves every field null or zero.
     */
    public ChatMessage() {
    }

    public ChatMessage(String sender, String text) {
        this(sender, null, text, null);
    }

    public ChatMessage(String sender, String receiver, String text) {
        this(sender, receiver, text, null);
    }

    public ChatMessage(String sender, String receiver, String text, Action action) {
        // Every shorter constructor arrives here with timestamp 0; setTimestamp can set it later.
        this(sender, receiver, text, action, 0);
    }

    public ChatMessage(String sender, String receiver, String text, Action action, long timestamp) {
        this.sender = sender;
        this.receiver = receiver;
        this.text = text;
        this.action = action;
        this.timestamp = timestamp;
    }

    public Action getAction() {
        return action;
    }

    public String getReceiver() {
        return receiver;
    }

    public String getSender() {
        return sender;
    }

    public String getText() {
        return text;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public String toString() {
        return "ChatMessage{" +
                "sender=" + sender +
                ", receiver=" + receiver +
                ", text='" + text + '\'' +
                ", action=" + action +
                " timestamp=" + timestamp +
                '}';
    }

    /**
     * SHOWSMILE is the only action; a message without one carries null.
     */
    public enum Action {SHOWSMILE}
}
