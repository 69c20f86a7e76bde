package unnamed;

/**
 * A list of rows that scrolls to keep the selected row in view.
 */
public final class ListForm extends ItemList {
	public ListForm() {
		scrollable = true;
	}
}
