/*
 * Ranking screen with a tab bar switching between an overall ranking and a friends ranking, each a
 * paged list panel. Overall data and paging live in statics, so they persist across instances;
 * friends data is per instance and fetched only when its tab is first opened. Loads run on
 * OverallRankLoader or FriendRankLoader, which call back through reloadOverall/rebuildOverall or
 * loadFriendData/rebuildFriend and swap the panel among widgets. Focus moves between tabBar and
 * the panels: key 6 moves down into a panel, key 1 on a panel's first row moves back to the tabs.
 */
package unnamed;

import java.util.Vector;

public final class RankListScreen extends BaseScreen {
	// 参数
	private int friendPageNum = 1;
	private int friendPageSize = 10;
	private int friendPageCount;
	private int friendCurrentPage;
	public static int overallPageNum = 1;
	private static int defaultPageSize = 10;
	public static int overallPageCount;
	public static int overallCurrentPage;
	public static String userName;
	// 数据
	public Vector friendList;
	public static Vector overallList;
	// 界面
	public ItemList overallPanel;
	public ItemList friendPanel;
	
	private ItemList tabBar;
	public static String rankTitle;

	private int listY = 0;
	private int tabHeight = 25;

	/**
	 * Overall data for overallPageNum (1, or the static page left by an earlier instance) is
	 * fetched synchronously here, before any panel exists.
	 */
	public RankListScreen() {
		this.title = rankTitle;
		this.screenType = 3;
		loadOverallData();// 总排名数据
		this.font = GameUtil.defaultFont;
		this.listY = this.y;
		// 标签栏
		this.tabBar = createTabBar("总排名", "好友排名",
				this.x, this.listY, this.screenWidth, this.tabHeight, 0);
		this.tabBar.listener = this;
		this.tabBar.focused = true;
		this.tabBar.activate();
		// Panels sit below the tab bar, so listY must advance by its height before
		// buildOverallPanel reads it.
		this.listY += this.tabHeight;
		// 总排名面板
		buildOverallPanel();
		addWidget(overallPanel);
		overallPanel.listener = this;
		// Focus starts on the tab bar; update moves it into a panel on key 6.
		overallPanel.focused = false;
	}
	//好友
	private void buildFriendPanel() {
		// Same layout as buildOverallPanel but over friendList; needs friendList non-null and
		// overallPanel already built, since each item's width is taken from
		// overallPanel.innerWidth.
		this.friendPanel = new ListForm();
		this.friendPanel.setWidth(this.width);
		this.friendPanel.scrollable = true;
		this.friendPanel.focused = false;
		this.friendPanel.listener = this;
		this.friendPanel.setBounds(x,listY, this.width,
				this.height - this.tabHeight - 3);
		int count = this.friendList.size();
		for (int i = 0; i < count; i++) {
			UserProfile rank = (UserProfile) this.friendList.elementAt(i);
			TextAreaListItem item = new TextAreaListItem();
			GameUtil.log("++++++++++++============"+friendList.size());
			item.width = this.overallPanel.innerWidth;
			Cell cell = new Cell();
			cell.rowGap = 5;
			cell.padY = 2;
			cell.padX = 2;
			cell.font = GameUtil.defaultFont;
			cell.wrapText = false;
			item.attach(cell);
			if (rank.name == null || rank.name.length() == 0) {
				rank.name = "游客";
			}
			cell.addLine(rank.rank + "." + rank.name, 0);
			cell.appendText(GameUtil.formatExtra(rank.extra), 0);
			cell.addLine("  分数:" + rank.score, 0);
			// Only rows for other users get the challenge line; adding it to items makes it the
			// cell's first selectable entry, which onAction checks as index 0.
			if(!rank.openId.equals(AppState.user.openId)){
				cell.addLine("发起挑战", 0x59a9de);
				cell.items.addElement(cell.nodes.lastElement());
			}
			item.attach(cell);
			this.friendPanel.addItem(item);
			item.attach(cell);
		}
		// An empty page gets a placeholder item and no page controls; its size byte is screenWidth
		// / 40, e.g. 240 gives 6.
		if (count == 0) {
			ButtonItem emptyItem = GameUtil.createEmptyItem(this.friendPanel.innerWidth,
					(byte) (screenWidth/ 40));
			this.friendPanel.addItem(emptyItem);
		} else {
			GameUtil.addPageControls(this.friendPanel, this.screenWidth, this.friendPageCount,
					this.friendCurrentPage);
		}
	}
	//总的
	private void buildOverallPanel() {
		// Reads the static overallList, so loadOverallData must have run first.
		this.overallPanel = new ListForm();
		this.overallPanel.setWidth(this.width);
		this.overallPanel.scrollable = true;
		this.overallPanel.focused = false;
		this.overallPanel.listener = this;
		this.overallPanel.setBounds(this.x, this.listY, this.width,
				this.height - this.tabHeight - 3);
		int count = this.overallList.size();
		for (int i = 0; i < count; i++) {
			UserProfile rank = (UserProfile) this.overallList.elementAt(i);
			TextAreaListItem item = new TextAreaListItem();
			item.width =this.overallPanel.innerWidth;
			Cell cell = new Cell();
			cell.rowGap = 5;
			cell.padY = 2;
			cell.padX = 2;
			cell.font = GameUtil.defaultFont;
			cell.wrapText = false;
			item.attach(cell);
			if (rank.name == null || rank.name.length() == 0) {
				rank.name = "游客";
			}
			cell.addLine(rank.rank + "." + rank.name, 0);
			cell.appendText(GameUtil.formatExtra(rank.extra), 0);
			cell.addLine("  分数:" + rank.score, 0);
			if(!rank.openId.equals(AppState.user.openId)){
				cell.addLine("发起挑战", 0x59a9de);
				cell.items.addElement(cell.nodes.lastElement());
			}
			item.attach(cell);
			this.overallPanel.addItem(item);
			item.attach(cell);
		}
		if (count == 0) {
			ButtonItem emptyItem = GameUtil.createEmptyItem(this.overallPanel.innerWidth,
					(byte) (screenWidth / 40));
			this.overallPanel.addItem(emptyItem);
		} else {
			GameUtil.addPageControls(this.overallPanel, this.screenWidth, this.overallPageCount,
					this.overallCurrentPage);
		}
	}
	//初始化数据
	private static void loadOverallData() {
		// overallPageNum is resynced to the page AppState reports, so a later ++ or -- in onAction
		// steps from the page actually shown.
		overallList = AppState.loadRanks(overallPageNum,
				defaultPageSize);
		overallPageCount = AppState.totalPages;
		overallPageNum = overallCurrentPage = AppState.currentPage;
		GameUtil.log("TOP>SIZE+++++++"+overallList.size());
	}
	//标签栏选择事件处理
	public final void onAction(Object sender, int event) {
		super.onAction(sender, event);
		if (sender == this.tabBar) {
			// 标签切换
			if (this.tabBar.selectedIndex == 0) { // 切换为总排名
				if(overallList==null){
					loadOverallPage();
				}
				// 切换页面显示
				this.widgets.removeElement(this.friendPanel);
				this.widgets.removeElement(this.overallPanel);
				buildOverallPanel();
				this.widgets.addElement(this.overallPanel);
				// 更新焦点
				if(this.friendPanel!=null){
					this.friendPanel.focused = false;
				}
				// Both panels stay unfocused and select(-1) clears the row selection, so the tab
				// bar keeps focus until key 6 in update.
				this.overallPanel.focused = false;
				this.overallPanel.select(-1);
			} else if (this.tabBar.selectedIndex == 1) { // 切换为好友排名
				// First visit to the friends tab: FriendRankLoader fetches, builds and adds the
				// panel itself, so nothing more happens here.
				if(this.friendList == null){
					loadFriendPage();
					return;
				}
				// 切换页面显示
				this.widgets.removeElement(this.overallPanel);
				this.widgets.removeElement(this.friendPanel);
				buildFriendPanel();
				this.widgets.addElement(this.friendPanel);
				// 更新焦点
				this.friendPanel.focused = false;
				if(this.overallPanel!=null){
					this.overallPanel.focused = false;
				}
				this.friendPanel.select(-1);
			}
		} 
		// 好友排名面板事件处理
		else if (sender == this.friendPanel) {
			TextItem item = this.friendPanel.getSelected();
			// Case 0 treats the selection as a ranking row and case 1 as a page-control row; other
			// flags are ignored.
			switch (item.flags) {
			case 0:
				if (!(item instanceof TextAreaListItem)) {
					break;
				}
				TextAreaListItem tItem = (TextAreaListItem) item;
				if (tItem.textArea.items.size() == 0) {
					break;
				}
				// Index 0 is the challenge line; the panel's selected row equals the friendList
				// index because rows are added in list order.
				if (tItem.textArea.selectedIndex == 0) {
					UserProfile rank = (UserProfile) this.friendList
							.elementAt(this.friendPanel.selectedIndex);
					ResultScreen.mode = 12;
					ResultScreen.openId = rank.openId;
					ResultScreen.userName = userName;
					// ResultScreen reads mode, openId and userName after the navigator moves to
					// state 32; this screen passes mode 12 for both tabs.
					AppState.navigator.nextState = 32;
				}
				break;
			case 1:
				if (!(item instanceof TextAreaListItem)) {
					break;
				}
				tItem = (TextAreaListItem) item;
				if (tItem.textArea.selectedIndex == -1) {
					break;
				}
				// Any label other than "上一页" counts as next page; the loader then resyncs
				// friendPageNum to the server's current page.
				if (((TextItem) tItem.textArea.items.elementAt(tItem.textArea.selectedIndex)).text
						.equals("上一页")) {
					this.friendPageNum--;
					loadFriendPage();
					break;
				}
				this.friendPageNum++;
				loadFriendPage();
				break;
			}
		} 
		// 总排名面板事件处理
		else if (sender == this.overallPanel) {
			TextItem item = this.overallPanel.getSelected();
			switch (item.flags) {
			case 0:
				if (!(item instanceof TextAreaListItem)) {
					break;
				}
				TextAreaListItem tItem = (TextAreaListItem) item;
				GameUtil.log("##################:"+tItem.textArea.selectedIndex);
				if(tItem.textArea.items.size()==0){
					break;
				}
				if(tItem.textArea.selectedIndex==0){
					UserProfile rank = (UserProfile) this.overallList
							.elementAt(this.overallPanel.selectedIndex);
					ResultScreen.mode = 12;
					ResultScreen.openId = rank.openId;
					ResultScreen.userName = userName;
					AppState.navigator.nextState = 32;
					break;
				}
				break;
			case 1:
				if (!(item instanceof TextAreaListItem)) {
					break;
				}
				tItem = (TextAreaListItem) item;
				if (tItem.textArea.selectedIndex == -1) {
					break;
				}
				if (((TextItem) tItem.textArea.items.elementAt(tItem.textArea.selectedIndex)).text
						.equals("上一页")) {
					overallPageNum--;
					loadOverallPage();
					break;
				}
				overallPageNum++;
				loadOverallPage();
				break;
			}
		}
	}
	//开启线程加载总排名数据
	private void loadOverallPage() {
		// The indicator shown here is hidden by the loader thread when it finishes.
		AppState.showLoading();
		new OverallRankLoader(this).start();
	}
	//开启线程加载好友排名数据
	private void loadFriendPage() {
		AppState.showLoading();
		new FriendRankLoader(this).start();
	}

	public final void update() {
		super.update();
		if (this.tabBar.focused) {
			this.tabBar.update();
			switch (GameCanvas.pressedKey) {
			// Key 6 hands focus from the tab bar to the selected tab's panel; with tab 1 selected
			// this needs friendPanel to exist.
			case 6:
				if (this.tabBar.selectedIndex == 0) {
					this.tabBar.focused = false;
					this.overallPanel.focused = true;
					this.overallPanel.activate();
				} else if (this.tabBar.selectedIndex == 1) {
					this.tabBar.focused = false;
					this.friendPanel.focused = true;
					this.friendPanel.activate();
				}
			}
		} else if (this.overallPanel != null && this.overallPanel.focused) {
			// Key 1 on the first row returns focus to the tab bar, clearing both the row's inner
			// selection and the panel's before the panel can process the key.
			if (GameCanvas.pressedKey == 1 && this.overallPanel.selectedIndex == 0) {
				if (this.overallPanel.getSelected() instanceof TextAreaListItem) {
					TextAreaListItem item = (TextAreaListItem) this.overallPanel.getSelected();
					item.textArea.focused = false;
					item.textArea.select(-1);
				}
				this.tabBar.focused = true;
				this.overallPanel.focused = false;
				this.overallPanel.select(-1);
				return;
			}
			this.overallPanel.update();
		}
		else if (this.friendPanel != null && this.friendPanel.focused) {
			if (GameCanvas.pressedKey == 1 && this.friendPanel.selectedIndex == 0) {
					if (this.friendPanel.getSelected() instanceof TextAreaListItem) {
						TextAreaListItem item = (TextAreaListItem) this.friendPanel.getSelected();
						item.textArea.focused = false;
						item.textArea.select(-1);
					}
					this.tabBar.focused = true;
					this.friendPanel.focused = false;
					this.friendPanel.select(-1);
					return;
				}
			this.friendPanel.update();
		}
	}

	public final void onShow() {
		super.onShow();
	}

	public final void onHide() {
		super.onHide();
	}

	public final void onBack() {
		// 写死的，不管上一个是哪一个
		if (SessionCheck.isConnected()) {
			AppState.navigator.nextState = 1;
		} else {
			AppState.navigator.nextState = 0;
		}
	}

	/**
	 * Package-level hooks that let the loader threads reach this class's private loading and
	 * building steps.
	 */
	static void reloadOverall() {
		loadOverallData();
	}

	static void rebuildOverall(RankListScreen screen) {
		screen.buildOverallPanel();
	}

	/**
	 * Totals are read from AppState statics set by this same call.
	 */
	static void loadFriendData(RankListScreen screen) {
		// friendPageNum is overwritten with the reported page so the next ++ or -- steps from the
		// page actually shown.
		screen.friendList = AppState.loadFriends(screen.friendPageNum,
				screen.friendPageSize);
		screen.friendPageCount = AppState.totalPages;
		screen.friendCurrentPage = AppState.currentPage;
		screen.friendPageNum = screen.friendCurrentPage;
	}

	static void rebuildFriend(RankListScreen screen) {
		screen.buildFriendPanel();
	}
}
