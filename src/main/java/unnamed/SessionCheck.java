/*
 * Reports connected whenever AppState holds a non-null session.
 */
package unnamed;

public final class SessionCheck {

    public static boolean isConnected() {
	if (AppState.session != null) {
	    return true;
	}
	return false;
    }
}
