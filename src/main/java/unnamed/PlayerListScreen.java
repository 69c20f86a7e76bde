/*
 * Paged list of players fetched through AppState. The constructor loads a page and builds an
 * ItemList from it. The first player gets an avatar row with a downloaded thumbnail and the rest
 * get text rows, each ending in a download link that opens the player's userId. Page controls
 * follow the rows; choosing one changes pageIndex and rebuilds everything on a ListRefreshThread
 * behind the loading indicator. The paging fields are static, so they persist between screen
 * instances.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Image;

public final class PlayerListScreen extends BaseScreen {

    /**
     * The page requested on the next fetch; after each fetch it is overwritten with the page the
     * server reports.
     */
    private static int pageIndex = 1;

    private static int pageSize = 10;

    private static int pageCount = 0;

    private static int currentPage = 0;

    /**
     * Set only when a fetch returns at least one player, then scaled to 40 by 40 for the first
     * row.
     */
    private Image defaultImage = null;

    public ItemList list;

    public Vector players;

    public PlayerListScreen() {
	this.screenType = 2;

	this.title = "逛逛";
	// Outside platform mode the title and soft keys change, and onBack returns to the game.
	if (AppState.platformMode == false) {
	    title = "精品推荐";
	    softKeys = new String[] { "", "返回游戏" };
	}
	loadPlayers();
	buildList();
	addWidget(this.list);
	this.list.focused = true;
	this.list.select(0);
    }

    private void buildList() {
	this.list = new ListForm();
	this.list.setWidth(this.width);
	this.list.scrollable = true;
	this.list.setBounds(this.x, this.y, this.width, this.height);

	int count = this.players.size();
	for (int i = 0; i < count; i++) {
	    PlayerInfo player = (PlayerInfo) this.players.elementAt(i);
	    // Only the first row carries the avatar image.
	    if (i == 0) {
		AvatarItem header = new AvatarItem();
		header.margin = 6;
		header.padTop = 0;
		header.padLeft = 0;
		header.padBottom = 0;
		header.showBorder = false;
		int w = 40;
		int h = 40;

		header.setImage(GameUtil.scaleImage(this.defaultImage, w, h));
		header.width = this.list.width;

		Cell content = new Cell();
		content.padLeft = 0;
		content.rowGap = 2;
		content.padTop = 2;
		content.padBottom = 2;
		content.columnGap = 0;
		content.font = GameUtil.defaultFont;
		content.wrapText = false;

		header.attach(content);
		GameUtil.addWrappedText(content, player.avatarUrl,
			content.width, 5876190);
		content.addText(new StringBuffer().append("有")
			.append(player.playingCount).append("人在玩")
			.toString(), GameUtil.defaultFont);

		content.addLine("下载", 16729344);
		// Making the download line focusable gives it focus index 0 in its row, which onAction
		// checks.
		content.items
			.addElement(content.nodes.lastElement());

		content.focused = false;
		content.select(0);
		header.attach(content);
		this.list.addItem(header);

		header.attach(content);
	    } else {
		TextAreaListItem item = new TextAreaListItem();
		item.margin = 6;
		item.gap = 0;
		item.width = this.list.width;

		Cell content = new Cell();
		content.rowGap = 2;
		content.padTop = 6;
		content.padBottom = 6;
		content.columnGap = 0;
		content.font = GameUtil.defaultFont;
		content.wrapText = false;

		item.attach(content);
		GameUtil.addWrappedText(content, player.avatarUrl,
			content.width, 5876190);
		content.addText(new StringBuffer().append("有")
			.append(player.playingCount).append("人在玩")
			.toString(), GameUtil.defaultFont);
		content.addLine("下载", 16729344);
		content.items
			.addElement(content.nodes.lastElement());

		content.focused = false;
		content.select(0);
		item.attach(content);
		this.list.addItem(item);

		item.x = this.x;

		item.attach(content);
	    }
	}

	if (this.players.size() == 0) {
	    // An empty fetch shows a placeholder row whose byte argument is width / 40, e.g. 6 for a
	    // width of 240.
	    this.list.addItem(GameUtil.createEmptyItem(this.list.width,
		    (byte) (this.width / 40)));
	} else {
	    GameUtil.addPageControls(this.list, this.width, pageCount, currentPage);
	}
    }

    private void loadPlayers() {
	if (AppState.session == null) {
	    AppState.connect();
	}
	// Returns early when players is already set, so a reload must clear it first.
	if (this.players != null) {
	    return;
	}
	this.players = AppState.fetchPlayers(pageIndex, pageSize);
	pageCount = AppState.totalPages;
	pageIndex = currentPage = AppState.currentPage;

	if (this.players.size() > 0) {
	    PlayerInfo firstPlayer = (PlayerInfo) this.players.elementAt(0);
	    String thumbnailUrl = firstPlayer.imageUrl;

	    Image downloaded = null;
	    GameUtil.log(thumbnailUrl);
	    try {
		// A failed or null download falls back to AppState.fallbackImage.
		downloaded = AppState.loadImage(thumbnailUrl);
	    } catch (Exception ex) {
		downloaded = null;
	    }
	    if (downloaded != null) {
		this.defaultImage = downloaded;
	    } else {
		this.defaultImage = AppState.fallbackImage;
	    }
	}
    }

    public final void update() {
	super.update();
	this.list.focused = true;
	this.list.update();
    }

    public final void onAction(Object source, int event) {
	super.onAction(source, event);
	if (source == this.list) {
	    TextItem focused = this.list.getSelected();
	    // Flags 0 is handled as a player row and 1 as the page-control row; row indexes match
	    // players indexes because the controls come after all the players.
	    switch (focused.flags) {
	    case 0:
		if (this.list.selectedIndex == 0) {
		    AvatarItem avatarItem = (AvatarItem) this.list.getSelected();
		    if (avatarItem.cell.selectedIndex == 0) {
			String profileId = ((PlayerInfo) this.players
				.elementAt(this.list.selectedIndex)).userId;
			GameUtil.openUrl(AppState.midlet, profileId);
			return;
		    }
		    break;
		}
		if (((TextAreaListItem) this.list.getSelected()).textArea.selectedIndex == 0) {
		    String profileId = ((PlayerInfo) this.players
			    .elementAt(this.list.selectedIndex)).userId;
		    GameUtil.openUrl(AppState.midlet, profileId);
		}
		break;
	    case 1:
		TextAreaListItem textAreaItem = (TextAreaListItem) focused;

		if (textAreaItem.textArea.selectedIndex != -1) {
		    TextItem buttonItem = (TextItem) textAreaItem.textArea.items
			    .elementAt(textAreaItem.textArea.selectedIndex);
		    // Any button other than the previous-page label moves forward one page.
		    if (buttonItem.text.equals("上一页")) {
			pageIndex -= 1;
			reloadPage();
		    } else {
			pageIndex += 1;
			reloadPage();
		    }
		    return;
		}
		break;
	    }
	}
    }

    public final void onBack() {
	if (AppState.platformMode) {
	    AppState.navigator.nextState = 0;
	} else {
	    AppState.backToGame();
	}
    }

    /**
     * The fetch and rebuild run on a separate thread behind the loading indicator.
     */
    private void reloadPage() {
	AppState.showLoading();
	new ListRefreshThread(this).start();
    }

    /**
     * Static bridges that let ListRefreshThread reach the private loading and building steps.
     */
    static void reloadPlayers(PlayerListScreen playerListScreen) {

	playerListScreen.loadPlayers();
    }

    static void rebuildList(PlayerListScreen playerListScreen) {
	playerListScreen.buildList();
    }
}
