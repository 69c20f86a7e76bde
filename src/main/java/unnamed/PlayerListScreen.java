package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Image;

public final class PlayerListScreen extends BaseScreen {

    /**
     * Static, so the page survives new screens. It is overwritten with the reported current page
     * after each fetch.
     */
    private static int pageIndex = 1;

    private static int pageSize = 10;

    /**
     * These hold the total and current page passed to layoutForm.
     */
    private static int anchorX = 0;

    private static int anchorY = 0;

    private Image defaultImage = null;

    public ItemList list;

    public Vector players;

    public PlayerListScreen() {
	this.screenType = 2;

	this.title = "逛逛";
	if (AppState.platformMode == false) {
	    title = "精品推荐";
	    softLabels = new String[] { "", "返回游戏" };
	}
	// Must run before buildList, which reads players and defaultImage.
	loadPlayers();
	buildList();
	add(this.list);
	this.list.active = true;
	this.list.setFocusIndex(0);
    }

    private void buildList() {
	this.list = new ListForm();
	this.list.setWidth(this.width);
	this.list.scrollable = true;
	this.list.setBounds(this.x, this.y, this.width, this.height);

	int count = this.players.size();
	for (int i = 0; i < count; i++) {
	    PlayerInfo player = (PlayerInfo) this.players.elementAt(i);
	    // Only the first player gets an AvatarItem header. onAction casts focus index 0 to
	    // AvatarItem and the rest to TextAreaListItem.
	    if (i == 0) {
		AvatarItem header = new AvatarItem();
		header.margin = 6;
		header.padTop = 0;
		header.padLeft = 0;
		header.padBottom = 0;
		header.showBorder = false;
		int w = 40;
		int h = 40;

		// Uses the first player's downloaded image or the fallback, scaled to 40x40.
		header.setImage(GameUtil.scaleImage(this.defaultImage, w, h));
		header.width = this.list.width;

		Cell content = new Cell();
		content.marginLeft = 0;
		content.spacing = 2;
		content.marginTop = 2;
		content.marginBottom = 2;
		content.gap = 0;
		content.font = GameUtil.defaultFont;
		content.wrap = false;

		header.add(content);
		GameUtil.fillCell(content, player.avatarUrl,
			content.width, 5876190);
		content.addText(new StringBuffer().append("有")
			.append(player.playingCount).append("人在玩")
			.toString(), GameUtil.defaultFont);

		content.addButton("下载", 16729344);
		content.children
			.addElement(content.nodes.lastElement());

		content.focusable = false;
		content.setFocus(0);
		header.add(content);
		this.list.add(header);

		header.add(content);
	    } else {
		TextAreaListItem item = new TextAreaListItem();
		item.margin = 6;
		item.gap = 0;
		item.width = this.list.width;

		Cell content = new Cell();
		content.spacing = 2;
		content.marginTop = 6;
		content.marginBottom = 6;
		content.gap = 0;
		content.font = GameUtil.defaultFont;
		content.wrap = false;

		item.attach(content);
		GameUtil.fillCell(content, player.avatarUrl,
			content.width, 5876190);
		content.addText(new StringBuffer().append("有")
			.append(player.playingCount).append("人在玩")
			.toString(), GameUtil.defaultFont);
		content.addButton("下载", 16729344);
		content.children
			.addElement(content.nodes.lastElement());

		content.focusable = false;
		content.setFocus(0);
		item.attach(content);
		this.list.add(item);

		item.x = this.x;

		item.attach(content);
	    }
	}

	// With no players, blank rows fill the list, one per 40 px of area width, e.g. 240 gives 6.
	if (this.players.size() == 0) {
	    this.list.add(GameUtil.makeBlankItems(this.list.width,
		    (byte) (this.areaWidth / 40)));
	} else {
	    GameUtil.layoutForm(this.list, this.areaWidth, anchorX, anchorY);
	}
    }

    private void loadPlayers() {
	if (AppState.session == null) {
	    AppState.connect();
	}
	// Already loaded lists are kept, so a reload must null players first.
	if (this.players != null) {
	    return;
	}
	this.players = AppState.fetchPlayers(pageIndex, pageSize);
	anchorX = AppState.totalPages;
	// The local page number is replaced by the reported one, so a +/-1 from onAction is corrected
	// after the fetch.
	pageIndex = anchorY = AppState.currentPage;

	if (this.players.size() > 0) {
	    PlayerInfo firstPlayer = (PlayerInfo) this.players.elementAt(0);
	    String thumbnailUrl = firstPlayer.imageUrl;

	    Image downloaded = null;
	    GameUtil.log(thumbnailUrl);
	    // Any failure while loading falls back to AppState.fallbackImage.
	    try {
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
	this.list.active = true;
	this.list.update();
    }

    public final void onAction(Object source, int event) {
	super.onAction(source, event);
	if (source == this.list) {
	    TextItem focused = this.list.getFocused();
	    switch (focused.flags) {
	    case 0:
		if (this.list.focusIndex == 0) {
		    AvatarItem avatarItem = (AvatarItem) this.list.getFocused();
		    if (avatarItem.button.focusIndex == 0) {
			String profileId = ((PlayerInfo) this.players
				.elementAt(this.list.focusIndex)).userId;
			GameUtil.openChat(AppState.midlet, profileId);
			return;
		    }
		    break;
		}
		if (((TextAreaListItem) this.list.getFocused()).textArea.focusIndex == 0) {
		    String profileId = ((PlayerInfo) this.players
			    .elementAt(this.list.focusIndex)).userId;
		    GameUtil.openChat(AppState.midlet, profileId);
		}
		break;
	    case 1:
		TextAreaListItem textAreaItem = (TextAreaListItem) focused;

		// -1 means no button in the item is focused.
		if (textAreaItem.textArea.focusIndex != -1) {
		    TextItem buttonItem = (TextItem) textAreaItem.textArea.children
			    .elementAt(textAreaItem.textArea.focusIndex);
		    // Only the exact "上一页" label goes back. Any other button advances, with no range check
		    // here.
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
	    AppState.goBack();
	}
    }

    /**
     * The fetch and rebuild run on a separate thread after prepareReload.
     */
    private void reloadPage() {
	AppState.prepareReload();
	new ListRefreshThread(this).start();
    }

    /**
     * Static entry points used by ListRefreshThread.
     */
    static void reloadPlayers(PlayerListScreen playerListScreen) {

	playerListScreen.loadPlayers();
    }

    static void rebuildList(PlayerListScreen playerListScreen) {
	playerListScreen.buildList();
    }
}
