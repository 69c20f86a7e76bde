/*
 * Shows a friends screen: an add-friend button, a two-tab bar, and below them a paged list of
 * either friends or friend requests. update routes keys to whichever of button, tab bar or active
 * list has focus, and moves focus between them. Choosing a tab swaps which list sits in widgets.
 * List rows fire onAction, which sets AppState.navigator.nextState, opens a confirm dialog in
 * AppState.popups[1], or changes the page and starts a loading task. Page data comes from
 * AppState, whose totalPages and currentPage are read right after each load call.
 */
package unnamed;

import java.util.Vector;

public final class FriendListScreen extends BaseScreen {
	public ItemList friendMenu;
	private Button addButton;
	private ItemList tabBar;
	private int contentY;
	public Vector friends;
	/**
	 * Static, so code without the screen instance can read it; it holds the chosen user when the
	 * delete or ignore dialog opens.
	 */
	public static UserProfile selectedItem = null;

	public ItemList requestMenu;
	private Vector requests;

	/**
	 * Page numbers requested from AppState; each load replaces them with the page AppState
	 * reports.
	 */
	private int pageIndex = 1;
	private int pageSize = 10;
	private int pageCount;
	private int currentPage;

	private int requestPageIndex = 1;
	private int requestPageSize = 10;
	private int requestPageCount;
	private int requestCurrentPage;

	public FriendListScreen() {
		this.title = "好友";
		this.screenType = 2;

		// Friend data is loaded synchronously here, before the menu is built from it.
		loadFriendData();
		font = GameUtil.defaultFont;
		// Widgets are stacked from y down: a 2px gap, the 21px button, another 2px gap, the 25px
		// tab bar, then the list, so with y 30 the list starts at 80.
		contentY = y + 2;
		addButton = new Button("添加好友", GameUtil.buttonFont, GameUtil.buttonFont.stringWidth("添加好友"));
		addButton.x = x + (width - addButton.width) / 2;
		addButton.y = contentY;
		addButton.height = 21;
		addButton.focused = false;
		addButton.align = 1;
		addButton.font = GameUtil.buttonFont;
		addWidget(addButton);
		contentY += addButton.height;
		contentY += 2;

		tabBar = createTabBar("好友列表", "好友请求", x, contentY, width, 25, 6);
		tabBar.focused = true;
		tabBar.activate();
		contentY += 25;

		buildFriendMenu();
		addWidget(friendMenu);
		friendMenu.focused = false;
	}

	private void loadFriendData() {
		// The page number reported back replaces pageIndex, so later prev/next steps start from
		// the page actually loaded. pageCount and currentPage are kept for the page controls.
		friends = AppState.loadFriends(pageIndex, pageSize);
		pageCount = AppState.totalPages;
		currentPage = AppState.currentPage;
		pageIndex = currentPage;
	}

	public final void update() {

		super.update();
		// 更新界面
		if (addButton.focused) {
			// While the button has focus, keys come from heldKey rather than pressedKey: key 6
			// hands focus to the tab bar and key 8 clicks the button.
			switch (GameCanvas.heldKey) {
			case 6:
				addButton.focused = false;
				tabBar.focused = true;
				break;
			case 8:
				addButton.click();
				break;
			}
			return;
		} else if (tabBar.focused) {
			// The tab bar handles its own keys first; key 1 then moves focus to the button, and
			// key 6 moves it into the list for the selected tab.
			tabBar.update();
			switch (GameCanvas.pressedKey) {
			case 1:
				addButton.focused = true;
				tabBar.focused = false;
				break;
			case 6:
				if (tabBar.selectedIndex == 0) {
					addButton.focused = false;
					tabBar.focused = false;
					friendMenu.focused = true;
					friendMenu.activate();
				} else if (tabBar.selectedIndex == 1) {
					addButton.focused = false;
					tabBar.focused = false;
					requestMenu.focused = true;
					requestMenu.activate();
				}
				break;
			}
			return;
		}
		if (friendMenu != null && friendMenu.focused) {
			// Key 1 on the first row, or in an empty list, returns focus to the tab bar and clears
			// the row selection, including the inner text area's focus.
			if (GameCanvas.pressedKey == 1 && (friendMenu.selectedIndex == 0 || friendMenu.items.size() == 0)) {
				tabBar.focused = true;
				friendMenu.focused = false;
				if (friendMenu.getSelected() instanceof TextAreaListItem) ((TextAreaListItem) friendMenu.getSelected()).textArea.focused = false;
				friendMenu.selectedIndex = -1;
				friendMenu.refresh();
				return;
			}
			friendMenu.update();
			return;
		} else if (requestMenu != null && requestMenu.focused) {
			if (GameCanvas.pressedKey == 1 && (requestMenu.selectedIndex == 0 || requestMenu.items.size() == 0)) {
				tabBar.focused = true;
				requestMenu.focused = false;
				if (requestMenu.getSelected() instanceof TextAreaListItem) ((TextAreaListItem) requestMenu.getSelected()).textArea.focused = false;
				requestMenu.selectedIndex = -1;
				requestMenu.refresh();
				return;
			}
			requestMenu.update();
			return;
		}
	}

	public final void onAction(Object source, int code) {
		super.onAction(source, code);
		if (source == addButton) {
			AppState.navigator.nextState = 52;
			return;
		} else if (source == tabBar) {
			if (tabBar.selectedIndex == 0) {
				// Both lists are removed before one is re-added, so widgets never hold both at
				// once. The friend list is rebuilt from the data already loaded, without a new
				// request.
				this.widgets.removeElement(requestMenu);
				this.widgets.removeElement(friendMenu);
				buildFriendMenu();
				this.widgets.addElement(friendMenu);
				friendMenu.focused = false;
				if (requestMenu != null) {
					requestMenu.focused = false;
				}
			} else if (tabBar.selectedIndex == 1) {
				// The request list is first fetched through reloadRequestPage; later choices of
				// this tab only rebuild it from the requests already held.
				if (requestMenu == null) {
					reloadRequestPage();
				} else {
					this.widgets.removeElement(friendMenu);
					this.widgets.removeElement(requestMenu);
					buildRequestMenu();
					this.widgets.addElement(requestMenu);
					friendMenu.focused = false;
					requestMenu.focused = false;
				}
			}
		} else if (source == friendMenu) {

			TextItem textItem = friendMenu.getSelected();
			// Rows with flags 0 are handled as friends, and rows with flags 1 as the page-control
			// row holding 上一页 and the next-page entry.
			switch (textItem.flags) {
			case 0:
				// friends is indexed by list position, which lines up because buildFriendMenu adds
				// one row per friend, in order, before any page controls.
				selectedItem = (UserProfile) friends.elementAt(friendMenu.selectedIndex);
				TextAreaListItem listItem = (TextAreaListItem) friendMenu.getSelected();
				// Index 0 opens a message to this friend, 1 the friend's home page and 2 a delete
				// confirmation, in the order buildFriendMenu adds 发信息, 查看 and 删除.
				if (listItem.textArea.selectedIndex == 0) {
					MessageComposeScreen.recipient = (UserProfile) friends.elementAt(friendMenu.selectedIndex);
					AppState.navigator.nextState = 9;
					return;
				} else if (listItem.textArea.selectedIndex == 1) {
					GameUtil.log("...............xiang xi ye............");
					Navigation.targetUser = (UserProfile) friends.elementAt(friendMenu.selectedIndex);
					Navigation.pageTitle = "好友首页";
					AppState.navigator.nextState = 111;
					GameUtil.log("...............xiang xi ye............");
				} else if (listItem.textArea.selectedIndex == 2) {
					selectedItem = (UserProfile) friends.elementAt(friendMenu.selectedIndex);
					ConfirmDeleteDialog confirmDialog = new ConfirmDeleteDialog(this);
					confirmDialog.showText("确认删除?");
					AppState.popups[1] = confirmDialog;
				}
				break;
			case 1:
				listItem = (TextAreaListItem) textItem;
				if (listItem.textArea.selectedIndex != -1) {
					// Any entry other than 上一页 counts as next page; the index is changed before
					// the reload, and the load then replaces it with the page actually returned.
					if (((TextItem) listItem.textArea.items.elementAt(listItem.textArea.selectedIndex)).text.equals("上一页")) {
						GameUtil.log("...prePage");
						pageIndex--;
						reloadFriendPage();
						return;
					}
					{
						GameUtil.log("...nextPage");
					}
					pageIndex++;
					reloadFriendPage();
				}
				break;
			}
		} else if (source == requestMenu) {
			TextItem textItem = requestMenu.getSelected();
			switch (textItem.flags) {
			case 0:
				selectedItem = (UserProfile) requests.elementAt(requestMenu.selectedIndex);
				TextAreaListItem listItem = (TextAreaListItem) requestMenu.getSelected();
				if (listItem.textArea.selectedIndex == 0) {
					// Accepting calls AppState at once and reloads the page; ignoring waits on
					// ConfirmIgnoreDialog, with selectedItem already set above.
					AppState.acceptFriend(selectedItem.openId);
					reloadRequestPage();
				} else if (listItem.textArea.selectedIndex == 1) {
					ConfirmIgnoreDialog confirmDialog = new ConfirmIgnoreDialog(this);
					confirmDialog.showText("确认忽略?");
					AppState.popups[1] = confirmDialog;
				}
				break;

			case 1:
				listItem = (TextAreaListItem) textItem;
				if (listItem.textArea.selectedIndex != -1) {
					if (((TextItem) listItem.textArea.items.elementAt(listItem.textArea.selectedIndex)).text.equals("上一页")) {
						GameUtil.log("...prePage");
						requestPageIndex--;
						reloadRequestPage();
						return;
					}
					{
						GameUtil.log("...nextPage");
					}
					requestPageIndex++;
					reloadRequestPage();
				}

				break;
			}
		}
	}

	public final void buildFriendMenu() {
		TextItem deleteMessageTextItem;
		TextAreaListItem friendAreaListItem;
		Cell cell;
		TextItem chatTextItem;
		// A new list is built on every call, so the caller must swap it into widgets itself, as
		// onAction does.
		friendMenu = new ListForm();
		friendMenu.setWidth(width);
		friendMenu.scrollable = true;
		friendMenu.focused = false;
		friendMenu.listener = this;
		UserProfile friend;
		for (int i = 0; i < friends.size(); i++) {
			friend = (UserProfile) friends.elementAt(i);

			friendAreaListItem = new TextAreaListItem();
			friendAreaListItem.width = friendMenu.width;
			cell = new Cell();
			cell.rowGap = 5;
			cell.padX = 2;
			cell.padY = 2;
			cell.font = GameUtil.defaultFont;
			cell.bordered = false;
			friendAreaListItem.attach(cell);

			cell.addLine(friend.name, 0);
			// A name at least half the screen width minus 10px pushes the location to its own
			// line; a narrower one shares its line with the location at mid-width. The limit is
			// 110px on a 240px screen.
			if (GameUtil.defaultFont.stringWidth(friend.name) >= screenWidth / 2 - 10) {
				cell.addLine(new StringBuffer(String.valueOf(friend.province)).append(friend.city).toString(), 0);
			} else {
				chatTextItem = cell.appendText(new StringBuffer(String.valueOf(friend.province)).append(friend.city).toString(), 0);
				chatTextItem.x = friendMenu.width / 2;
			}
			// Each action is added to cell.items as well as to the cell's nodes; cell.select(0)
			// below then picks the first entry.
			cell.items.addElement(cell.addLine("发信息", 89 << 16 | 169 << 8 | 222));

			chatTextItem = new TextItem(89 << 16 | 169 << 8 | 222, "查看", cell.font);
			cell.appendItem(chatTextItem);

			// Screens under 200px wide get a 5px gap before 查看 and 删除, wider ones 10px.
			if (screenWidth < 200) {
				chatTextItem.x += 5;
			} else {
				chatTextItem.x += 10;
			}
			cell.items.addElement(cell.nodes.lastElement());

			deleteMessageTextItem = new TextItem(89 << 16 | 169 << 8 | 222, "删除", cell.font);
			cell.appendItem(deleteMessageTextItem);
			if (screenWidth < 200) {
				deleteMessageTextItem.x += 5;
			} else {
				deleteMessageTextItem.x += 10;
			}
			cell.items.addElement(cell.nodes.lastElement());

			cell.focused = false;
			cell.select(0);
			friendAreaListItem.attach(cell);
			this.friendMenu.addItem(friendAreaListItem);
			friendAreaListItem.attach(cell);
		}

		if (friends.size() == 0) {
			// The empty placeholder gets screenWidth / 40 as a byte, 6 on a 240px screen; page
			// controls are added only when there are friends.
			friendMenu.addItem(GameUtil.createEmptyItem(friendMenu.width, (byte) (screenWidth / 40)));
		} else {
			GameUtil.addPageControls(friendMenu, screenWidth, pageCount, currentPage);
		}
		// The list runs from contentY down to 25px past height.
		friendMenu.setBounds(x, contentY, width, height + 25 - contentY);
		friendMenu.focused = false;
	}

	public final void buildRequestMenu() {
		TextItem addTextItem;
		TextAreaListItem friendAreaListItem;
		Cell cell;
		TextItem deleteTextItem;
		requestMenu = new ListForm();
		requestMenu.setWidth(width);
		requestMenu.scrollable = true;
		requestMenu.focused = false;
		requestMenu.listener = this;
		for (int i = 0; i < requests.size(); i++) {
			UserProfile friend = (UserProfile) requests.elementAt(i);

			friendAreaListItem = new TextAreaListItem();
			// Row width is taken from friendMenu, so the friend list must already be built, as the
			// constructor does.
			friendAreaListItem.width = friendMenu.width;
			cell = new Cell();
			cell.rowGap = 5;
			cell.padX = 2;
			cell.padY = 2;
			cell.font = GameUtil.defaultFont;
			cell.bordered = false;
			friendAreaListItem.attach(cell);

			cell.addLine(friend.name, 0);
			addTextItem = cell.appendText(new StringBuffer(String.valueOf(friend.province)).append(friend.city).toString(), 0);
			addTextItem.x = friendMenu.width / 2;

			cell.items.addElement(cell.addLine("添加", 89 << 16 | 169 << 8 | 222));
			deleteTextItem = new TextItem(89 << 16 | 169 << 8 | 222, "拒绝", cell.font);
			cell.appendItem(deleteTextItem);
			// Unlike the friend rows, the location always shares the name line, and 拒绝 sits at
			// half the list width.
			deleteTextItem.x = requestMenu.width / 2;
			cell.items.addElement(cell.nodes.lastElement());

			cell.focused = false;
			cell.select(0);
			friendAreaListItem.attach(cell);
			requestMenu.addItem(friendAreaListItem);
			friendAreaListItem.attach(cell);
		}
		if (requests.size() == 0) {
			requestMenu.addItem(GameUtil.createEmptyItem(requestMenu.width, (byte) (screenWidth / 40)));
		} else {
			GameUtil.addPageControls(requestMenu, screenWidth, requestPageCount, requestCurrentPage);
		}
		requestMenu.setBounds(x, contentY, width, height + 25 - contentY);
		requestMenu.focused = false;
	}

	void reloadFriendPage() {
		// Shows the loading indicator and starts a PageLoadTask; the list is not rebuilt here.
		AppState.showLoading();

		PageLoadTask loadTask = new PageLoadTask(this);
		loadTask.start();
	}

	private void reloadRequestPage() {
		AppState.showLoading();
		RequestLoadTask loadTask = new RequestLoadTask(this);
		loadTask.start();
	}

	public final void onBack() {
		AppState.navigator.nextState = 0;
	}

	/**
	 * Reloads friends and page state on the given screen by rerunning loadFriendData; friendMenu
	 * is not rebuilt.
	 */
	static void refreshFriendData(FriendListScreen screen) {
		screen.loadFriendData();
	}

	static void refreshRequestData(FriendListScreen screen) {
		// AppState.totalPages and currentPage are read right after the request load, so they
		// describe that load; the reported page replaces requestPageIndex.
		screen.requests = AppState.loadFriendRequests(screen.requestPageIndex, screen.requestPageSize);
		screen.requestPageCount = AppState.totalPages;
		screen.requestCurrentPage = AppState.currentPage;
		screen.requestPageIndex = screen.requestCurrentPage;
	}

	static void deleteFriend(FriendListScreen screen, UserProfile friend) {
		// Removes the friend by openId, then starts a request-page reload behind the loading
		// indicator.
		AppState.removeFriend(friend.openId);
		screen.reloadRequestPage();
	}
}
