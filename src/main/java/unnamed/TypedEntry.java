/*
 * Keeps the type byte passed to TaggedItem and returns it from getType.
 */
package unnamed;

public final class TypedEntry extends TaggedItem {

	private byte type;
	
	public TypedEntry(byte type, String key, String[] values, short valueLength, int index) {
		super(type);
		this.type = type;
	};

	public final byte getType() {
		return type;
	}
}
