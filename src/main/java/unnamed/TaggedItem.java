/*
 * Abstract base that stores a byte type tag, fixed at construction and read back through getType.
 */
package unnamed;

public abstract class TaggedItem {
	private byte type;

	public byte getType() {
		return type;
	}

	public TaggedItem(byte type) {
		this.type = type;
	}
}
