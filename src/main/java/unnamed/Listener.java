package unnamed;

/**
 * Marker type with no members; NullListener is its do-nothing implementation.
 */
public interface Listener {
}
