package unnamed;

/**
 * The placeholder row of an empty list, built by GameUtil.createEmptyItem.
 */
public final class ButtonItem extends TextItem {
}
