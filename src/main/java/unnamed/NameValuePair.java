/*
 * Holds one key/value string pair. Its compare method orders two other pairs by key, then by
 * value, and ignores the instance it is called on.
 */
package unnamed;

public final class NameValuePair implements NameValuePair_Comparator_Interface {
	private String key;

	private String value;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	/**
	 * e.g. ("a","x") against ("a","y") has equal keys, so it returns "x".compareTo("y"), a
	 * negative number.
	 */
	public int compare(Object e1, Object e2) {
		
		NameValuePair other = (NameValuePair) e2;

		int result;

		if ((result = ((NameValuePair) e1).key.compareTo(

		other.key

		)) == 0) {
			return (((NameValuePair) e1).value.compareTo

			(other.value)

					);
		}

		return result;
	}
}
