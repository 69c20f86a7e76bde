/*
 * Shows the static message, which must be set before construction: its text is wrapped into lines,
 * followed by the time and the sender. In viewMode 0, Reply and Delete items are added. Reply
 * opens the composer in state 17, Delete shows a confirm popup, and deleteMessage finishes a
 * deletion and returns to state 6.
 */
package unnamed;

public final class MessageDetailScreen extends BaseScreen {

    public static FriendInfo message;

    /**
     * 0 shows the stored sender and the actions; any other value shows the system as sender and
     * adds no actions.
     */
    public static int viewMode = 0;

    private Cell panel;

    public MessageDetailScreen() {
	this.title = "信息详情";
	this.screenType = 2;
	try {
	    Thread.sleep(600L);
	} catch (InterruptedException e1) {
	    e1.printStackTrace();
	}
	String content = message.city;
	int contentWidth = this.width * 10 / 11;
	Cell textPanel = new Cell();
	String[] lines = ResourceLoader.wrapText(content, contentWidth,
		new TextRenderer(GameUtil.defaultFont));
	for (int i = 0; i < lines.length; i++) {
	    textPanel.addLine(lines[i], 0);
	}
	this.panel = textPanel;
	this.panel.font = GameUtil.defaultFont;
	if (viewMode == 0) {
	    this.panel.addLine(new StringBuffer().append("时间:")
		    .append(GameUtil.formatTime(message.signature)).toString(),
		    0);
	    this.panel.addLine(
		    new StringBuffer().append("发送者:").append(message.province)
			    .toString(), 0);
	} else {
	    this.panel.addLine(new StringBuffer().append("时间:")
		    .append(GameUtil.formatTime(message.signature)).toString(),
		    0);
	    this.panel.addLine("发送者:系统", 0);
	}

	this.panel.setBounds(this.x, this.y, this.width, this.height);
	if (viewMode == 0) {
	    TextItem replyItem = new TextItem(5876190, "回复", this.panel.font);
	    this.panel.addItem(replyItem);
	    // Reply starts at 3/8 of the width, e.g. 90 on a 240-wide screen.
	    replyItem.x = (this.width * 3 / 8);
	    // Reply becomes item 0 and delete item 1, matching onAction.
	    this.panel.items.addElement(this.panel.nodes.lastElement());

	    TextItem deleteItem = new TextItem(5876190, "删除", this.panel.font);
	    this.panel.appendItem(deleteItem);
	    deleteItem.x += 10;
	    this.panel.items.addElement(this.panel.nodes.lastElement());
	}
	addWidget(this.panel);
	this.panel.focused = true;
	this.panel.selectedIndex = 0;
    }

    public final void update() {
	super.update();
	if (this.panel.focused) {
	    this.panel.focused = true;
	    this.panel.update();
	}
    }

    public final void onAction(Object source, int event) {
	super.onAction(source, event);
	if ((source == this.panel) && (viewMode != 1)) {
	    if (this.panel.selectedIndex == 0) {
		// The composer returns to state 16 after Send or Back.
		MessageComposeScreen.resultState = 16;

		AppState.navigator.nextState = 17;

	    } else {
		DeleteConfirmDialog confirmDialog = new DeleteConfirmDialog(this);
		confirmDialog.showText("确认删除?");
		AppState.popups[1] = confirmDialog;
	    }
	}
    }

    public final void onBack() {
	AppState.navigator.nextState = 6;
    }

    static void deleteMessage(MessageDetailScreen screen) {
	// Local removal and navigation happen only when the server delete by message.name reports
	// success.
	if (AppState.deleteMessage(message.name)) {
	    DetailScreen.removeLocal(message);
	    AppState.navigator.nextState = 6;
	}
    }
}
