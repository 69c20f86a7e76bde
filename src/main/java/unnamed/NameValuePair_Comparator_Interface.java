package unnamed;

/**
 * Ordering of two objects, for CLDC which has no java.util.Comparator: negative, zero or positive
 * as the first sorts before, with or after the second.
 */
public interface NameValuePair_Comparator_Interface {
	int compare(Object e1, Object e2);
}
