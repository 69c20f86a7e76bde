/*
 * A TaggedItem built from a kind byte, which it keeps and returns from getType.
 */
package unnamed;

public final class ByteItem extends TaggedItem {
    private byte kind;

    public ByteItem(byte kind, short selected) {
        super(kind);
        this.kind = kind;
    }

    public final byte getType() {
        return this.kind;
    }
}
