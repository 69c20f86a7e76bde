/*
 * A plain holder for one chat message's sender, id and body strings.
 */
package unnamed;

public final class ChatMessage {
    public String sender;
    public String id;
    public String body;
}
