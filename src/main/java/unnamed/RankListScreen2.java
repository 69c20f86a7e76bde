/*
 * Shows a screen with a title bar, two tabs and one feed list per tab: the player feed and the
 * friend feed. The constructor builds the title bar, fetches the player feed right away, then
 * builds the tab bar and the player list. The friend feed is fetched only when its tab is first
 * chosen, on a LoadThread. Page numbers and counts are static, so they carry over to the next
 * instance of the screen. update passes focus along the chain title bar, tabs, active list.
 * onAction handles the title-bar click, tab switches and pager rows, which change the page number
 * and refetch on a background thread.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class RankListScreen2 extends BaseScreen {
    
    /* 玩家动态 当前页 */
    private static int pageNo = 1;
    /* 玩家动态 页容量 */
    private static int pageSize = 10;
    /**
     * pageCount and currentPage are copied from AppState after each player fetch and passed to the
     * pager controls.
     */
    private static int pageCount;
    private static int currentPage;
    
    /* 好友动态 当前页 */
    private static int friendPageNo = 1;
    /* 好友动态 页容量 */
    private static int friendPageSize = 10;
    /**
     * The friend-feed counterparts, set after each friend fetch.
     */
    private static int friendPageCount;
    private static int friendCurrentPage;

    /* 标题栏 */
    public AvatarItem titleBar;
    /* 玩家动态 列表 */
    public ItemList rankList;
    /* 好友动态 列表 */
    public ItemList friendList;
    /* 选项卡 */
    private ItemList tabs;

    /* 玩家动态内容 */
    public Vector rankEntries;
    /* 好友动态内容 */
    public Vector friendEntries;

    /* 内容区域 原始 Y 坐标系 */
    private int contentY;

    public RankListScreen2() {
        this.screenType = 1;

        try {
            // 内容Y坐标初始化
            this.contentY = this.y;

            // 构建标题栏
            this.buildTitleBar();
            this.addWidget(this.titleBar);
            // 计算内容区域
            this.contentY = this.titleBar.y + this.titleBar.height;
            // 除掉分割线高度
            this.contentY++;
            // The computed y is kept in temp while contentY is held at 0 during the data load,
            // then put back.
            int temp = this.contentY;
            this.contentY = 0;
            this.softKeys = new String[]{"菜单", "返回游戏"};

            // 加载数据
            this.loadRankData();

            // 还原内容Y坐标系
            this.contentY = temp;
            this.font = GameUtil.titleFont;
            // The tab bar is 25 px tall at contentY, so the lists start 25 px lower.
            this.tabs = this.createTabBar("玩家动态", "好友动态", this.x, this.contentY, this.width, 25, 6);
            this.contentY += 25;

            buildRankList();

            this.addWidget(this.rankList);
            this.titleBar.cell.focused = false;
            this.rankList.focused = false;
            // Of the focus chain, only the tabs start focused.
            this.tabs.focused = true;
            this.tabs.refresh();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void buildTitleBar() {
        Cell cell;
        titleBar = new AvatarItem(this.y, this.width);
        // The avatar is scaled to 35 x 35 px for the title bar.
        Image image = GameUtil.scaleImage(AppState.avatarImage, 35, 35);
        this.titleBar.setImage(image);
        cell = new Cell();
        cell.font = GameUtil.titleFont;
        cell.columnGap = 5;
        cell.addLine(AppState.user.name, 0);
        cell.appendText("(修改)", 0x59A9DE);
        cell.items.addElement(cell.nodes.lastElement());
        cell.addLine((AppState.user.province + AppState.user.city), 0);
        this.titleBar.attach(cell);
        // Clicks on the title bar's cell reach onAction, which sets nextState to 1.
        this.titleBar.cell.listener = this;
    }

    private void buildRankList() {
        this.rankList = new ListForm();
        this.rankList.setWidth(this.width);
        this.rankList.showScrollbar = true;
        this.rankList.focused = false;
        this.rankList.listener = this;
        // The height is height + 25 - contentY. For example, height 270 and contentY 80
        // give 225.
        this.rankList.setBounds(this.x, this.contentY, this.width, this.height + 25 - this.contentY);

        // 设置数据
        for (int i = 0; i < rankEntries.size(); i++) {
            ListItemData data = (ListItemData) rankEntries.elementAt(i);
            TextAreaListItem chatItem = new TextAreaListItem();
            chatItem.width = this.rankList.innerWidth;
            Cell cell = new Cell();
            cell.font = GameUtil.normalFont;
            chatItem.attach(cell);
            cell.highlight = false;
            cell.rowGap = 2;
            cell.columnGap = 2;
            // Each entry's text is wrapped to the cell's inner width, so one entry can take
            // several rows.
            GameUtil.addWrappedText(cell, data.text, cell.innerWidth, 0);
            chatItem.attach(cell);
            this.rankList.addItem(chatItem);
            chatItem.attach(cell);
        }
        // An empty feed gets a placeholder row and no pager. Otherwise the pager is built from
        // pageCount and currentPage.
        if (rankEntries.size() == 0) {
            this.rankList.addItem(GameUtil.createEmptyItem(this.rankList.innerWidth, (byte) (this.screenWidth / 40)));
        } else {
            GameUtil.addPageControls(this.rankList, this.screenWidth, pageCount, currentPage);
        }
    }

    private void buildFriendList() {
        this.friendList = new ListForm();
        this.friendList.setWidth(this.width);
        this.friendList.showScrollbar = true;
        this.friendList.focused = false;
        this.friendList.listener = this;
        // Uses the same geometry as the player list, so switching tabs keeps the list in the same
        // place.
        this.friendList.setBounds(this.x, this.contentY, this.width, this.height + 25 - this.contentY);

        // 设置数据
        for (int i = 0; i < friendEntries.size(); i++) {
            ListItemData data = (ListItemData) friendEntries.elementAt(i);
            TextAreaListItem chatItem = new TextAreaListItem();
            chatItem.width = this.friendList.innerWidth;
            Cell cell = new Cell();
            cell.font = GameUtil.normalFont;
            chatItem.attach(cell);
            cell.highlight = false;
            cell.rowGap = 2;
            cell.columnGap = 2;
            GameUtil.addWrappedText(cell, data.text, cell.innerWidth, 0);
            chatItem.attach(cell);
            this.friendList.addItem(chatItem);
            chatItem.attach(cell);
        }
        // An empty friend feed gets a placeholder row and no pager.
        if (friendEntries.size() == 0) {
            this.friendList.addItem(GameUtil.createEmptyItem(this.friendList.innerWidth, (byte) (this.screenWidth / 40)));
        } else {
            GameUtil.addPageControls(this.friendList, this.screenWidth, friendPageCount, friendCurrentPage);
        }
    }

    private void loadRankData() {
        rankEntries = new Vector();
        // The fetched vector replaces the empty one just created.
        rankEntries = AppState.getPlayerFeed(pageNo, pageSize);
        RankListScreen2.pageCount = AppState.totalPages;
        // pageNo is reset to the page AppState reports, so later steps forward or back start from
        // it.
        RankListScreen2.pageNo = RankListScreen2.currentPage = AppState.currentPage;
    }

    private void openRankPage() {
        // The loading indicator shown here is hidden by RefreshThread once the list is rebuilt.
        AppState.showLoading();
        (new RefreshThread(this)).start();
    }

    private void openFriendPage() {
        AppState.showLoading();
        // The friend page is fetched on a LoadThread after the loading indicator is shown.
        new LoadThread(this).start();
    }

    public final void update() {
        super.update();

        // Only one part of the focus chain handles keys per frame, checked in this order: title
        // bar cell, tabs, player list, friend list.
        if (this.titleBar.cell.focused) {
            // A held key 6 leaves the title bar. It rebuilds the bar from AppState.user, so the
            // shown name and location are refreshed, and gives focus back to the tabs.
            if (GameCanvas.heldKey == 6) {
                this.tabs.focused = true;
                this.widgets.removeElement(titleBar);
                this.titleBar = null;
                this.buildTitleBar();
                this.addWidget(titleBar);
                this.titleBar.cell.focused = false;
            } else if (GameCanvas.heldKey == 8) {
                this.titleBar.cell.update();
            }
        } else if (this.tabs.focused) {
            // The tabs handle the key first, so the selectedIndex read below already reflects the
            // move.
            this.tabs.update();
            switch (GameCanvas.pressedKey) {
                case 1:
                    this.tabs.focused = false;
                    this.titleBar.cell.focused = true;
                    this.titleBar.cell.select(0);
                    break;
                // Key 6 hands focus to whichever list belongs to the selected tab and selects its
                // first row.
                case 6:
                    this.tabs.focused = false;
                    if (this.tabs.selectedIndex == 0) {
                        // 玩家动态列表获取焦点
                        this.rankList.focused = true;
                        this.rankList.select(0);
                    } else if (this.tabs.selectedIndex == 1) {
                        // 好友动态列表获取焦点
                        this.friendList.focused = true;
                        this.friendList.select(0);
                    }
            }
        } else if (this.rankList.focused) {
            // A held key 1 on the first row gives focus back to the tabs and clears the list's
            // selection.
            if (GameCanvas.heldKey == 1 && this.rankList.selectedIndex == 0) {
                this.rankList.focused = false;
                this.tabs.focused = true;
                this.rankList.select(-1);
            } else {
                this.rankList.update();
            }
        } else if (this.friendList != null && this.friendList.focused) {
            if (GameCanvas.heldKey == 1 && this.friendList.selectedIndex == 0) {
                this.friendList.focused = false;
                this.tabs.focused = true;
                this.friendList.select(-1);
            } else {
                this.friendList.update();
            }
        }
    }

    /**
     * 处理按钮事件
     */
    public final void onAction(Object source, int code) {
        super.onAction(source, code);
        if (source == this.titleBar.cell) {
            AppState.navigator.nextState = 1;
        } else if (source == this.tabs) {
            if (this.tabs.selectedIndex == 0) {
                // Both lists are removed before the rebuild, so only one list widget is present at
                // a time.
                this.widgets.removeElement(this.friendList);
                this.widgets.removeElement(this.rankList);

                this.buildRankList(); // 玩家动态
                this.widgets.addElement(this.rankList);
                if (friendList != null) {
                    this.friendList.focused = false;
                }
                this.rankList.focused = false;
                this.rankList.select(-1);
            } else if (this.tabs.selectedIndex == 1) {
                // 判断面板内容是否已经加载
                if (this.friendEntries == null) {
                    // 加载好友动态
                    openFriendPage();
                } else {
                    this.widgets.removeElement(this.friendList);
                    this.widgets.removeElement(this.rankList);
                    this.buildFriendList();
                    this.widgets.addElement(this.friendList);
                    this.friendList.focused = false;
                    if (rankList != null) {
                        this.rankList.focused = false;
                    }
                    this.friendList.select(-1);
                }
            }
        }

        TextItem item;
        if (source == this.rankList) {
            item = this.rankList.getSelected();
            // Rows with flag 0x01 are pager rows. The text of the selected button decides the
            // direction: 上一页 steps back one page, and any other text steps forward one page, then
            // the page is refetched.
            switch (item.flags) {
                case 0x01: {
                    TextAreaListItem pager;
                    if (item instanceof TextAreaListItem && (pager = (TextAreaListItem) item).textArea.selectedIndex != -1) {
                        String title = ((TextItem) pager.textArea.items.elementAt(pager.textArea.selectedIndex)).text;
                        if (title.equals("上一页")) {
                            pageNo--;
                            openRankPage();
                        } else {
                            pageNo++;
                            this.openRankPage();
                        }
                    }
                }
                break;
            }
        } else if (source == this.friendList) {
            item = this.friendList.getSelected();
            switch (item.flags) {
                case 0x01: {
                    TextAreaListItem pager;
                    if (item instanceof TextAreaListItem && (pager = (TextAreaListItem) item).textArea.selectedIndex != -1) {
                        String title = ((TextItem) pager.textArea.items.elementAt(pager.textArea.selectedIndex)).text;
                        if (title.equals("上一页")) {
                            friendPageNo--;
                            openFriendPage();
                        } else {
                            friendPageNo++;
                            this.openFriendPage();
                        }
                    }
                }
                break;
            }
        }
    }

    public final void paint(Graphics g) {
        super.paint(g);

        g.setFont(GameUtil.normalFont);
        g.setColor(0xB5B5B5);

        // Draws the 1 px grey separator under the title bar that the constructor allowed for in
        // contentY.
        g.fillRect(0, this.titleBar.y + this.titleBar.height, this.screenWidth, 1);
    }

    public final void onBack() {
        AppState.backToGame();
    }

    public final void onShow() {
        super.onShow();
    }

    public final void onHide() {
        super.onHide();
    }

    /**
     * Static entry points that take the screen explicitly; refreshRankData and rebuildRankList are
     * called by RefreshThread.
     */
    static void refreshRankData(final RankListScreen2 screen) {
        screen.loadRankData();
    }

    static void rebuildRankList(final RankListScreen2 screen) {
        screen.buildRankList();
    }

    static void loadFriendData(final RankListScreen2 screen) {
        screen.friendEntries = new Vector();
        screen.friendEntries = AppState.getFriendFeed(friendPageNo, friendPageSize);
        // AppState.totalPages and currentPage are shared with the player feed, so read them right
        // after this fetch.
        RankListScreen2.friendPageCount = AppState.totalPages;
        // friendPageNo takes the page AppState reports, so later steps forward or back start from
        // it.
        RankListScreen2.friendPageNo = RankListScreen2.friendCurrentPage = AppState.currentPage;
    }

    static void rebuildFriendList(final RankListScreen2 screen) {
        screen.buildFriendList();
    }

}
