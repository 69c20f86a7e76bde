/*
 * Pairs a byte tag with a String array. It keeps its own copy of the tag, which getType returns.
 */
package unnamed;

public final class TypedStringList extends TaggedItem {
	private byte type2;

	public String[] values;

	public TypedStringList(byte type, String[] v) {
		super(type);
		type2 = type;
		values = v;
	}

	public byte getType() {
		return type2;
	}
}
