package unnamed;

/**
 * Key frame slot of an ItemEntry; the game fills and reads it.
 */
public final class Frame {
}
