/*
 * Shows one paged ranking fetched with rankUrl and rankParam, which, like pageTitle, must be set
 * before construction. The constructor loads the first page synchronously; paging via the list's
 * page controls adjusts pageNum and reloads on SingleRankLoader, which calls reloadRankData then
 * rebuildRankPanel. Choosing an entry's challenge line sets ResultScreen statics and requests
 * state 32.
 */
package unnamed;

import java.util.Vector;

public final class SingleRankScreen extends BaseScreen {
	/**
	 * Page requested next; after each load it is overwritten with the page the server reported.
	 */
	private int pageNum = 1;
	private int pageSize = 10;
	private int pageCount;
	private int currentPage;
	public static String pageTitle;
	public static String rankUrl;
	public static String rankParam;
	public ItemList rankPanel;
	private Vector rankList;

	public SingleRankScreen() {
		GameUtil.log("CM_Rank_Single_Page");
		this.screenType = 2;
		this.title = pageTitle;
		loadRankData();
		buildRankPanel();
		addWidget(this.rankPanel);
		this.rankPanel.focused = true;
		this.rankPanel.select(0);
	}

	/**
	 * One item per entry: rank and name, extra text, score, plus a challenge line for other users
	 * only, which is the cell's sole selectable item and so has index 0. An empty list gets a
	 * placeholder instead of page controls.
	 */
	private void buildRankPanel() {
		this.rankPanel = new ListForm();
		this.rankPanel.setWidth(width);
		this.rankPanel.scrollable = true;
		this.rankPanel.setBounds(x, y, this.width, height);
		int count = this.rankList.size();
		for (int i = 0; i < count; i++) {
			UserProfile rank = (UserProfile) this.rankList.elementAt(i);
			TextAreaListItem item = new TextAreaListItem();
			item.width = this.rankPanel.innerWidth;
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
			cell.addLine(rank.rank + ". " + rank.name, 0);
			GameUtil.log(rank.extra);
			cell.appendText(GameUtil.formatExtra(rank.extra), 0);
			cell.addLine("分数:" + rank.score, 0);
			if(!rank.openId.equals(AppState.user.openId)){
				cell.addLine("发起挑战", 0x59a9de);
				cell.items.addElement(cell.nodes.lastElement());
			}
			cell.focused = false;
			cell.select(0);
			item.attach(cell);
			this.rankPanel.addItem(item);
			item.attach(cell);
		}
		if (this.rankList.size() == 0) {
			ButtonItem emptyItem = GameUtil.createEmptyItem(this.rankPanel.innerWidth,
					(byte) (screenWidth / 40));
			this.rankPanel.addItem(emptyItem);
		} else {
			GameUtil.addPageControls(this.rankPanel, this.screenWidth, this.pageCount,
					this.currentPage);
		}
	}

	private void startRankLoad() {
		AppState.showLoading();
		new SingleRankLoader(this).start();
	}
	//加载数据
	private void loadRankData() {
		// totalPages and currentPage are AppState statics filled by this fetch, so they must be
		// read right after it.
		this.rankList = AppState.loadRankEntries(SingleRankScreen.rankUrl, SingleRankScreen.rankParam,
				this.pageNum, this.pageSize);
		this.pageCount = AppState.totalPages;
		this.currentPage = AppState.currentPage;
		this.pageNum = this.currentPage;
	}

	/**
	 * Focus is forced every frame, so the panel always receives input.
	 */
	public final void update() {
		super.update();
		this.rankPanel.focused = true;
		this.rankPanel.update();
	}

	public final void onAction(Object sender, int event) {
		super.onAction(sender, event);
		if (sender == this.rankPanel) {
			TextItem item = this.rankPanel.getSelected();
			switch (item.flags) {
			case 0:
				TextAreaListItem tItem = (TextAreaListItem) this.rankPanel.getSelected();
				if (tItem.textArea.items.size() == 0) {
					break;
				}
				// Index 0 is the challenge line, so this fires only on other users' rows; the
				// panel row index equals the rankList index because rows are added in list order.
				if (tItem.textArea.selectedIndex == 0) {
					UserProfile rank = (UserProfile) this.rankList
							.elementAt(this.rankPanel.selectedIndex);
					ResultScreen.mode = 11;
					ResultScreen.openId = rank.openId;
					ResultScreen.userName = rankUrl;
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
				if (((TextItem) tItem.textArea.items.elementAt(tItem.textArea.selectedIndex)).text
								.equals("上一页")) {
					// pageNum is not bounded here; the reload replaces it with the server's
					// currentPage.
					this.pageNum--;
					startRankLoad();
					break;
				}
				this.pageNum++;
				startRankLoad();
			}
		}
	}

	public final void onHide() {
		super.onHide();
	}

	public final void onShow() {
		super.onShow();
	}

	public final void onBack() {
		AppState.navigator.nextState = 1;
	}

	static void reloadRankData(SingleRankScreen screen) {
		screen.loadRankData();
	}

	static void rebuildRankPanel(SingleRankScreen screen) {
		screen.buildRankPanel();
	}
}
