package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Modal OK/Cancel popup shown in AppState.popups slot 1. Subclasses override onConfirm to act on
 * result.
 */
public class ConfirmDialog extends BaseScreen {

    private Cell contentPanel;

    public int result = 0; // 1为确定，2为取消

    public String okLabel = "确定";

    public String cancelLabel = "取消";

    /**
     * Blocks the constructing thread for 600 ms before returning.
     */
    public ConfirmDialog() {
	setState((byte) 1);
	this.x = areaX;
	this.y = areaY;
	this.width = areaWidth;
	this.height = areaHeight;
	try {
	    Thread.sleep(600L);
	} catch (InterruptedException e) {
	    e.printStackTrace();
	}
    }

    /**
     * State 4 is used when the text is wider than the panel, else state 1. The panel is 10/11 of
     * the width, e.g. 220 gives 200.
     */
    public final void showText(String content) {
	int panelWidth = this.width * 10 / 11;
	if (GameUtil.defaultFont.stringWidth(content) > panelWidth) {
	    setState((byte) 4);
	} else {
	    setState((byte) 1);
	}

	this.x = areaX;
	this.y = areaY;
	this.width = areaWidth;
	this.height = areaHeight;

	contentPanel = Cell.create(content, panelWidth, GameUtil.defaultFont);
	contentPanel.font = GameUtil.defaultFont;

	Button okButton = Button.create(okLabel, GameUtil.defaultFont);
	contentPanel.add(okButton);
	// Adding the button to children makes OK focus index 0 and Cancel index 1, which onAction
	// relies on.
	contentPanel.children.addElement(contentPanel.nodes.lastElement());

	TextItem cancelButton = Button.create(cancelLabel, GameUtil.defaultFont);
	contentPanel.addItem(cancelButton);
	cancelButton.x = cancelButton.x + 10;
	contentPanel.children.addElement(contentPanel.nodes.lastElement());

	contentPanel.focusable = true;
	contentPanel.focusIndex = 0;
	add(contentPanel);
	// The shift binds after the addition, so x is (x + width) / 4, e.g. (0 + 240) >> 2 = 60.
	contentPanel.layout(this.x + this.width >> 2, this.y + 20, this.width,
		this.height);
    }

    public final void paint(Graphics g) {
	g.setClip(this.areaX, this.areaY, this.areaWidth, this.areaHeight);
	g.setColor(16777215);
	g.fillRect(this.areaX, this.areaY, this.areaWidth, this.areaHeight);
	g.setColor(5876190);
	g.drawRect(this.areaX, this.areaY, this.areaWidth - 1,
		this.areaHeight - 1);
	g.setColor(0);
    }

    public final void paint2(Graphics g) {
	super.paint2(g);
    }

    public final void update() {
	super.update();
	contentPanel.update();
	// These held keys close the popup without setting result or calling onConfirm.
	if (KeyInput.heldKey == 8 || KeyInput.heldKey == 99
		|| KeyInput.heldKey == 98) {
	    AppState.popups[1] = null;
	}
    }

    public final void onAction(Object command, int param) {
	if (command == contentPanel) {
	    if (contentPanel.focusIndex == 0) {
		result = 1;
	    } else {
		result = 2;
	    }
	    // onConfirm runs before the popup slot is cleared, so a subclass still sees result.
	    onConfirm();
	    AppState.popups[1] = null;
	}
    }

    public void onConfirm() {

    }
}
