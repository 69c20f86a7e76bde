/*
 * Builds the "my achievements" screen: it splits the achievements into done and pending groups and
 * shows them as one scrolling list, done ones first. The two groups are static and are filled only
 * when either is null, so every later screen reuses the first split. buildList creates a fresh
 * list widget from those vectors, and the constructor registers it as a widget. After that, update
 * moves focus into and out of the list, and onBack hands control back to the menu.
 */
package unnamed;

import java.util.Vector;

public final class AchievementScreen extends BaseScreen {
    
    /* 我的成就列表 */
    private ItemList pane;

    /* 未达成的成就 */
    public static Vector pendingAchievements;
    /* 已达成的成就 */
    public static Vector doneAchievements;

    public AchievementScreen() {
        AchievementItem achi;

        this.title = "我的成就";
        this.screenType = 2;

        // If either cache is null, both are rebuilt from AppState, so the two groups stay
        // consistent with each other.
        if (pendingAchievements == null || doneAchievements == null) {
            Vector achievements = AppState.getAchievements();
            int len = achievements.size();
            pendingAchievements = new Vector();
            doneAchievements = new Vector();

            // 将成就分成两组！
            for (int i = 0; i < len; i++) {
                achi = (AchievementItem) achievements.elementAt(i);
                if (!achi.achieved) {
                    pendingAchievements.addElement(achi);
                } else {
                    this.doneAchievements.addElement(achi);
                }
            }
        }

        this.font = GameUtil.normalFont;
        // buildList creates the pane, so it must run before the pane is registered or touched
        // below.
        this.buildList();
        this.addWidget(this.pane);
        this.pane.listener = this;
        // The list starts unfocused. DOWN moves focus into it, and update acts only while
        // it is focused.
        this.pane.focused = false;
        this.pane.refresh();
    }

    private void buildList() {
        ImageItem imageItem;
        TextItem textItem;
        Cell cell, cell2;
        AvatarItem avatar;
        AchievementItem achi;

        // A new list replaces any earlier pane each time this method runs; its bounds are the
        // screen's own area.
        this.pane = new ListForm();
        this.pane.setWidth(this.width);
        this.pane.focused = false;
        this.pane.setBounds(this.x, this.y, this.width, this.height);
        this.pane.listener = this;

        int len = doneAchievements.size();
        for (int i = 0; i < len; i++) {
            achi = (AchievementItem) doneAchievements.elementAt(i);

            // 创建 cell
            avatar = new AvatarItem();
            avatar.iconGap = 6;
            avatar.selectable = true;
            avatar.setImage(AppState.achievedIcon);
            avatar.width = this.pane.innerWidth;

            cell = new Cell();
            // The row scale is the screen width divided by 40 and narrowed to a byte; for example,
            // a 240 px screen gives 6.
            cell.rowScale = (byte) (this.screenWidth / 40);
            cell.rowGap = 6;
            cell.columnGap = 6;
            cell.font = GameUtil.normalFont;
            cell.highlight = false;
            
            avatar.attach(cell);
            
            // Each done row reads: the name in bold, the points icon with the points value, then
            // the achieved time.
            textItem = cell.addLine(achi.name, 0);
            textItem.font = GameUtil.boldFont;
            
            imageItem = new ImageItem(AppState.pointsIcon);
            cell.addItem(imageItem);
            cell.appendText("" + achi.points, 0);

            // 达成时间
            if (this.screenWidth > 200) {
                imageItem = new ImageItem(AppState.timeIcon);
                cell.addRight(imageItem);

                imageItem.x = cell.appendRightText(GameUtil.formatDate(achi.time), 0).x - imageItem.width;
            } else {
                imageItem = new ImageItem(AppState.timeIcon);
                cell.appendItem(imageItem);
                cell.appendText(GameUtil.formatDate(achi.time), 0);
            }

            cell.focused = false;
            cell.select(0);
            avatar.attach(cell);
            this.pane.addItem(avatar);
            avatar.attach(cell);
        }

        // Pending rows use the locked icon and tighter 2 px gaps, and show a wrapped description
        // instead of points and time.
        int pendingLen = pendingAchievements.size();
        for (int i = 0; i < pendingLen; i++) {
            achi = (AchievementItem) pendingAchievements.elementAt(i);

            // 创建 cell
            avatar = new AvatarItem();
            avatar.selectable = true;
            avatar.setImage(AppState.lockedIcon);
            avatar.width = this.pane.innerWidth;

            cell2 = new Cell();
            cell2.rowScale = (byte) (this.screenWidth / 40);
            cell2.rowGap = 2;
            cell2.columnGap = 2;
            cell2.font = GameUtil.normalFont;
            cell2.highlight = false;

            avatar.attach(cell2);

            textItem = cell2.addLine(achi.name, 0);
            textItem.font = GameUtil.boldFont;

            // The description is wrapped to the cell's inner width, so a long text takes several
            // rows.
            GameUtil.addWrappedText(cell2, achi.description, cell2.innerWidth, 0);

            avatar.attach(cell2);
            this.pane.addItem(avatar);
            avatar.attach(cell2);

            cell2.focused = false;
            cell2.select(0);
        }

        // A placeholder row is added only when both groups are empty, so the list always has at
        // least one item.
        if ((len + pendingLen) == 0) {
            this.pane.addItem(GameUtil.createEmptyItem(this.pane.innerWidth, (byte) (this.screenWidth / 40)));
        }
    }

    /**
     * 处理按钮事件
     */
    public final void onAction(Object source, int code) {
        super.onAction(source, code);
    }

    public final void update() {
        super.update();
        if (this.pane != null) {
            if (this.pane.focused) {
                // Key 1 on the first row leaves the list. It clears the inner cell's selection and
                // then the list's selection, so nothing stays highlighted.
                if (GameCanvas.pressedKey == 1 && this.pane.selectedIndex == 0) {
                    if(this.pane.getSelected() instanceof AvatarItem){
                        AvatarItem ai = (AvatarItem) this.pane.getSelected();
                        ai.cell.focused = false;
                        ai.cell.select(-1);
                    }
                    this.pane.focused = false;
                    this.pane.select(-1);
                } else {
                    this.pane.update();
                }
            } else if (GameCanvas.pressedKey == 6) {
                this.pane.focused = true;
                this.pane.select(0);
            }
        }
    }

    public final void onBack() {
        // Leaving resets the menu's focus to its first entry and returns home.
        AppState.menuList.selectedIndex = 0;
        AppState.navigator.nextState = 0;
    }
}
