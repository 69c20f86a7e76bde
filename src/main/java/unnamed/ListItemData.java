package unnamed;

/**
 * Holds the text of one feed row; RankListScreen2 wraps it into a list cell.
 */
public final class ListItemData {
    public String text = "";
}
