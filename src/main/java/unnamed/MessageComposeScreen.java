/*
 * Message composer whose behaviour depends on the static mode, which must be set before
 * construction: 9 writes to recipient and 17 replies to DetailScreen.friend. The menu holds the
 * input field (index 0), Send (1) and Back (2). onAction acts on the selected index, and update
 * handles moving between the two buttons.
 */
package unnamed;

public final class MessageComposeScreen extends BaseScreen {

    /**
     * Read by the constructor and onAction; modes other than 9 and 17 get an empty label and send
     * nothing.
     */
    public static int mode = 0;

    /**
     * The state that a successful Send, Back or onBack sets as the next state.
     */
    public static int resultState;

    // 发送消息界面的容器
    private ItemList menu;

    // 消息接收者
    public static UserProfile recipient;

    // 输入框
    public InputField input;

    // 发送按钮
    private Button sendButton;

    // 返回按钮
    private Button backButton;

    public MessageComposeScreen() {
	this.title = "发消息";
	screenType = 2;

	font = GameUtil.defaultFont;
	int top = this.y + 6;
	String recipientLabel = "";
	switch (mode) {

	case 9:
	    recipientLabel = "TO" + recipient.name + ":";
	    break;

	case 17:
	    recipientLabel = "回复:";
	    break;
	}

	TextItem label = new TextItem(recipientLabel);
	label.color = 0;
	label.x = this.x + 6;
	label.y = top;
	label.height = this.font.getHeight();
	label.font = this.font;
	label.width = this.font.stringWidth(label.text);
	addWidget(label);

	top += this.font.getHeight() + 6;
	this.menu = new ItemList();
	this.menu.itemSpacing = 6;
	this.menu.padding = 6;
	this.menu.wrapAround = false;

	// The height runs to the screen bottom: with y 20, height 280 and a 16-pixel font, top is 48
	// and the menu gets 252.
	this.menu.setBounds(this.x, top, this.width, this.height - top + this.y);
	this.menu.setWidth(this.width);
	this.menu.scrollable = true;

	this.input = new InputField(this.menu.width - (this.menu.padding << 1),
		this.height >> 1);
	this.input.x = this.x;
	this.input.y = top;
	this.menu.addItem(this.input);

	this.sendButton = new Button("发送", this.font);
	this.menu.addItem(this.sendButton);

	this.backButton = new Button("返回", this.font);
	this.menu.appendItem(this.backButton);

	// Centres the button pair with a 20-pixel gap: width 240 and two 30-pixel buttons give a total
	// of 80 and an offset of 80.
	int totalWidth = this.sendButton.width + 20 + this.backButton.width;
	int offset = (this.width - totalWidth) / 2;
	this.sendButton.x = this.x + offset;
	this.backButton.x = this.sendButton.x + this.sendButton.width + 20;
	this.menu.select(0);
	addWidget(this.menu);
    }

    public final void onAction(Object source, int event) {
	super.onAction(source, event);
	if (source == this.menu) {
	    if (this.menu.selectedIndex == 0) {

		// Hands the current text to the editor screen through a shared static, then switches the
		// flow state: 11 for mode 9, 13 for mode 17.
		InfoEditScreen.savedText = this.input.text;
		if (mode == 9) {
		    AppState.getFlow().setState((byte) 11);
		}
		if (mode == 17) {
		    AppState.getFlow().setState((byte) 13);
		}
	    } else if (this.menu.selectedIndex == 1) {
		// Sending proceeds only while enabled is true. It is cleared before the request, so repeat
		// presses return here.
		if (!this.sendButton.enabled) {
		    return;
		}
		// Text made only of whitespace counts as empty.
		if ((this.input.text == null)
			|| ("".equals(this.input.text.trim()))) {
		    AppState.showMessage("不能为空!");
		    return;
		}
		if (GameUtil.hasSpecialChars(this.input.text)) {
		    AppState.showMessage("含有特殊字符");
		    return;
		}

		if (mode == 9) {
		    this.sendButton.enabled = false;

		    // The text is encoded before sending; the target is the recipient's openId here and
		    // the friend's url in mode 17.
		    AppState.requestSend(recipient.openId,
			    GameUtil.encode(this.input.text));

		    AppState.navigator.nextState = resultState;

		} else if (mode == 17) {
		    this.sendButton.enabled = false;

		    AppState.requestSend(DetailScreen.friend.url,
			    GameUtil.encode(this.input.text));

		    AppState.navigator.nextState = resultState;

		}

	    } else if (this.menu.selectedIndex == 2) {
		AppState.navigator.nextState = resultState;
	    }
	}
    }

    public final void update() {
	super.update();
	if (this.menu.focused) {
	    // On Send, key 1 returns to the input and 5 moves to Back; key 8 is passed to the menu and
	    // other keys are ignored.
	    if (this.menu.selectedIndex == 1) {
		switch (GameCanvas.pressedKey) {
		case 1:
		    this.menu.select(0);
		    return;
		case 5:
		    this.menu.select(2);
		    return;
		case 8:
		    this.menu.update();
		default:
		}

	    } else {

		// On Back, key 1 returns to the input and 2 moves to Send; only key 8 reaches the menu.
		if (this.menu.selectedIndex == 2) {
		    switch (GameCanvas.pressedKey) {
		    case 1:
			this.menu.select(0);
			return;
		    case 2:
			this.menu.select(1);
			return;
		    case 8:
			this.menu.update();
			return;
		    default:
			return;
		    }
		}
		this.menu.update();
		this.menu.focused = true;
	    }
	}
    }

    public final void onBack() {
	AppState.navigator.nextState = resultState;
    }
}
