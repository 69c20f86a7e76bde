package unnamed;

/**
 * Style slot of TextRenderer; no style is defined, so the field stays null.
 */
public final class TextStyle {
}
