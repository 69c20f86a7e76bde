/*
 * Shows a ranking menu as a tree of ConfigEntry rows kept in the static settings Vector and
 * grouped by their group field. The top level is group "-1". Choosing a row whose url matches
 * another group replaces the list with that group's rows. A row with no children is a leaf: it
 * sets static fields on a ranking screen and navigates to state 12 or 11. The constructor calls
 * AppState.init up to twice; if settings is still null afterwards, no form is built.
 */
package unnamed;

import java.util.Vector;

public final class ConfigListPage extends BaseScreen {
	private ItemList form;

	public ConfigListPage() {
		title = "排行";
		screenType = 2;

		// init is retried once if the first attempt fails
		try {
			AppState.init();
		} catch (Exception e) {
			try {
				AppState.init();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

		if (settings != null) {
			// The top level of the tree holds the entries whose group is "-1".
			items = findByGroup("-1");
		}

		// If both init attempts failed, settings is still null. The page then has no form, and
		// update returns before touching it.
		if (settings != null) {
			buildForm();
			addWidget(form);
			form.focused = true;
			form.select(0);
		}

	}

	private void buildForm() {

		form = new ListForm();

		form.setHeight(screenHeight);

		// Not scrollable, so every row of a group must fit within height.
		form.scrollable = false;
		form.setBounds(x, y, width, height);

		int n = items.size();

		for (int i = 0; i < n; i++) {
			ConfigEntry config = (ConfigEntry) items.elementAt(i);

			TextAreaListItem item = new TextAreaListItem();
			item.width = form.innerWidth;

			Cell cell = new Cell();
			cell.padLeft = 10;
			// One fortieth of the screen height, e.g. 320 gives 8.
			cell.padRight = (byte) (screenHeight / 40);
			cell.padBottom = 3;
			cell.padTop = 3;
			cell.font = GameUtil.altFont;
			cell.transparent = false;

			item.attach(cell);

			TextItem titleLine = cell.addLine(config.title, 0x59A9DE);

			titleLine.font = GameUtil.altFont;
			// Makes the title line the cell's selectable item at index 0, which onAction checks
			// for.
			cell.items.addElement(cell.nodes.lastElement());

			item.attach(cell);

			form.addItem(item);
			item.attach(cell);
		}
	}

	/**
	 * Linear scan that keeps the order of settings and returns an empty Vector when nothing
	 * matches. It needs settings to be non-null.
	 */
	private static Vector findByGroup(String groupId) {
		Vector result = new Vector();
		int n = settings.size();

		for (int i = 0; i < n; i++) {
			ConfigEntry config = (ConfigEntry) settings.elementAt(i);

			if (config.group.equals(groupId)) {
				result.addElement(config);
			}

		}
		return result;
	}

	private Vector items;

	public void update() {
		super.update();

		if (settings == null) {
			return;
		}
		form.update();
	}

	/**
	 * Static, so the loaded tree outlives any single page.
	 */
	public static Vector settings;

	public void onAction(Object target, int eventType) {
		super.onAction(target, eventType);

		if (target == form) {
			TextItem item = form.getSelected();
			if (item instanceof TextAreaListItem) {
				if (((TextAreaListItem) item).textArea.selectedIndex == 0) {
					Vector v;

					ConfigEntry config = (ConfigEntry) items.elementAt(

					form.selectedIndex

					);

					// A row whose url names no group in settings is a leaf and leaves via the
					// navigator. Otherwise the list is replaced by that row's children.
					if ((v = findByGroup(

					config.url

					)).size() == 0) {
						// A leaf with url "0" opens state 12 and clears its overall list; any
						// other leaf passes url, param and title to state 11.
						if (config.url.equals("0")) {
							RankListScreen.rankTitle = config.title;
							RankListScreen.overallList = null;

							RankListScreen.userName = config.url;
							AppState.navigator.nextState = 12;
						} else {
							SingleRankScreen.rankUrl = config.url;

							SingleRankScreen.rankParam = config.param;

							SingleRankScreen.pageTitle = config.title;
							AppState.navigator.nextState = 11;
						}
						return;
					}
					// No parent level is kept, so going back from any depth goes straight to state
					// 0.
					items = v;
					widgets.removeElement(form);
					buildForm();
					form.focused = true;
					form.refresh();
					addWidget(form);
				}
			}
		}
	}

	public void onBack() {
		AppState.navigator.nextState = 0;
	}
}
