package unnamed;

import java.util.Vector;

/**
 * The message centre (state 6): the player's user messages and system messages on two tabs. The
 * messages stay in static caches, so the screen rebuilt after one was read or deleted shows them
 * again; ReloadThread and SysMsgReloadThread fetch them anew. Each row offers 查看, which opens the
 * message (state 16), and 删除.
 */
public final class DetailScreen extends BaseScreen {
	public static Vector cachedMessages;
	public static Vector cachedSysMsg;
	public static Vector primarySysMsg;
	/**
	 * The message chosen last; a reply goes to its sender (url).
	 */
	public static FriendInfo friend;

	public ItemList primaryList;
	public ItemList secondaryList;
	private ItemList tabBar;

	public DetailScreen() {
		title = "消息";
		screenType = 2;
		tabBar = createTabBar("用户消息", "系统消息", x, y, width, 25, 6);
		buildItems();
		addWidget(primaryList);
	}

	/**
	 * Builds primaryList from the cached user messages, fetching them when there are none.
	 */
	void buildItems() {
		if (cachedMessages == null) {
			cachedMessages = AppState.loadMessages(false);
		}
		primaryList = buildList(cachedMessages);
	}

	private ItemList buildList(Vector messages) {
		ItemList list = new ListForm();
		list.setWidth(width);
		list.focused = false;
		list.setBounds(x, y + 25, width, height - 25);
		for (int i = 0; i < messages.size(); i++) {
			FriendInfo m = (FriendInfo) messages.elementAt(i);
			TextAreaListItem row = new TextAreaListItem();
			row.width = list.innerWidth;
			Cell cell = new Cell();
			cell.columnGap = 20;
			row.attach(cell);
			cell.addLine(m.province + " " + GameUtil.formatTime(m.signature), 0);
			cell.addLine(m.city, 0);
			cell.items.addElement(cell.addLine("查看", 0x59A9DE));
			cell.items.addElement(cell.appendText("删除", 0x59A9DE));
			row.attach(cell);
			list.addItem(row);
			row.attach(cell);
		}
		if (messages.size() == 0) {
			list.addItem(GameUtil.createEmptyItem(list.innerWidth, (byte) (screenWidth / 40)));
		}
		return list;
	}

	private ItemList shownList() {
		return tabBar.selectedIndex == 0 ? primaryList : secondaryList;
	}

	public final void update() {
		super.update();
		ItemList list = shownList();
		if (list != null && list.focused) {
			tabBar.focused = false;
			if (GameCanvas.pressedKey == 1 && list.selectedIndex <= 0) {
				list.focused = false;
				list.select(-1);
				tabBar.focused = true;
			} else {
				list.update();
			}
		} else {
			tabBar.focused = true;
			tabBar.update();
			if (GameCanvas.pressedKey == 6 && list != null) {
				tabBar.focused = false;
				list.focused = true;
				list.activate();
			}
		}
	}

	public final void onAction(Object source, int code) {
		super.onAction(source, code);
		if (source == tabBar) {
			AppState.showLoading();
			if (tabBar.selectedIndex == 0) {
				new ReloadThread(this).start();
			} else {
				new SysMsgReloadThread(this).start();
			}
		} else if (source == primaryList || source == secondaryList) {
			ItemList list = (ItemList) source;
			TextItem row = list.getSelected();
			if (row.flags != 0 || !(row instanceof TextAreaListItem)) {
				return;
			}
			Vector messages = list == primaryList ? cachedMessages : hasPrimary(this) ? cachedSysMsg : primarySysMsg;
			friend = (FriendInfo) messages.elementAt(list.selectedIndex);
			if (((TextAreaListItem) row).textArea.selectedIndex == 0) {
				MessageDetailScreen.message = friend;
				MessageDetailScreen.viewMode = list == primaryList ? 0 : 1;
				AppState.navigator.nextState = 16;
			} else {
				ConfirmAction dialog = new ConfirmAction(this);
				dialog.showText("确认删除?");
				AppState.popups[1] = dialog;
			}
		}
	}

	public final void onBack() {
		AppState.navigator.nextState = 0;
	}

	/**
	 * Also drops the system messages, so a reload fetches everything anew.
	 */
	static void clearCache() {
		cachedSysMsg = null;
		primarySysMsg = null;
	}

	/**
	 * Whether the screen has the user-message list; the system messages shown beside it are kept
	 * in cachedSysMsg, those of a screen without it in primarySysMsg.
	 */
	static boolean hasPrimary(DetailScreen screen) {
		return screen.primaryList != null;
	}

	static void loadSysMsg(DetailScreen screen) {
		if (hasPrimary(screen)) {
			if (cachedSysMsg == null) {
				cachedSysMsg = AppState.loadMessages(true);
			}
		} else if (primarySysMsg == null) {
			primarySysMsg = AppState.loadMessages(true);
		}
	}

	static void resetSysMsg(DetailScreen screen) {
		screen.secondaryList = screen.buildList(hasPrimary(screen) ? cachedSysMsg : primarySysMsg);
	}

	/**
	 * Deletes the chosen message on the server and reloads the list it was in.
	 */
	static void confirmDelete(DetailScreen screen) {
		if (AppState.deleteMessage(friend.name)) {
			removeLocal(friend);
			AppState.showLoading();
			if (screen.shownList() == screen.primaryList) {
				new ReloadThread(screen).start();
			} else {
				new SysMsgReloadThread(screen).start();
			}
		}
	}

	static void removeLocal(FriendInfo message) {
		Vector[] caches = { cachedMessages, cachedSysMsg, primarySysMsg };
		for (int i = 0; i < caches.length; i++) {
			if (caches[i] != null) {
				caches[i].removeElement(message);
			}
		}
	}
}
