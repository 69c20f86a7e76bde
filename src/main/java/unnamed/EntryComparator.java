/*
 * Orders NameValuePair objects by key and, when keys are equal, by value, using String.compareTo;
 * a null key or value throws.
 */
package unnamed;

final class EntryComparator implements NameValuePair_Comparator_Interface {
	public int compare(Object e1, Object e2) {
		NameValuePair entry1 = ((NameValuePair) e1);
		NameValuePair entry2 = ((NameValuePair) e2);

		int result;

		if ((result = entry1.getKey().compareTo(

		entry2.getKey()

		)) == 0) {
			return entry1.getValue().compareTo

			(entry2.getValue());
		}
		return result;
	}
}
