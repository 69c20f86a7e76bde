package unnamed;

/**
 * A Listener that declares no members of its own.
 */
final class NullListener implements Listener {
}
