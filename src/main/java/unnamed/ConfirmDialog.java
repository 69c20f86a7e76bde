/*
 * Modal OK/Cancel popup held in AppState.popups[1]. showText builds the text panel and its two
 * buttons, and update and onAction then drive it each frame. Choosing a button maps the focus
 * index to result 1 or 2, calls the onConfirm hook for subclasses, and then removes the popup.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class ConfirmDialog extends BaseScreen {

    /**
     * Null until showText runs, and update dereferences it, so showText must be called before the
     * dialog is shown.
     */
    private Cell contentPanel;

    public int result = 0; // 1为确定，2为取消

    public String okLabel = "确定";

    public String cancelLabel = "取消";

    public ConfirmDialog() {
	// Bounds are copied from the panel fields after layout(1), and construction then blocks the
	// calling thread for 600 ms.
	layout((byte) 1);
	this.x = panelX;
	this.y = panelY;
	this.width = panelWidth;
	this.height = panelHeight;
	try {
	    Thread.sleep(600L);
	} catch (InterruptedException e) {
	    e.printStackTrace();
	}
    }

    /**
     * State 4 is used when the text is wider than textWidth, 10/11 of the current width (220 gives
     * 200), else state 1. The text and this.width then take textWidth; paint frames the panel.
     */
    public final void showText(String content) {
	int textWidth = this.width * 10 / 11;
	if (GameUtil.defaultFont.stringWidth(content) > textWidth) {
	    layout((byte) 4);
	} else {
	    layout((byte) 1);
	}

	this.x = panelX;
	this.y = panelY;
	this.width = textWidth;
	this.height = panelHeight;

	contentPanel = Cell.create(content, textWidth, GameUtil.defaultFont);
	contentPanel.font = GameUtil.defaultFont;

	Button okButton = new Button(okLabel, GameUtil.defaultFont);
	contentPanel.addItem(okButton);
	// Adding the button to items makes OK focus index 0 and Cancel index 1, which onAction
	// relies on.
	contentPanel.items.addElement(contentPanel.nodes.lastElement());

	TextItem cancelButton = new Button(cancelLabel, GameUtil.defaultFont);
	contentPanel.appendItem(cancelButton);
	// Shifts Cancel 10 pixels right of where appendItem placed it, leaving a gap after OK.
	cancelButton.x = cancelButton.x + 10;
	contentPanel.items.addElement(contentPanel.nodes.lastElement());

	contentPanel.focused = true;
	contentPanel.selectedIndex = 0;
	addWidget(contentPanel);
	// The left edge is (x + width) / 4, since >> binds after +; with x 10 and width 200 it is 52.
	contentPanel.setBounds(this.x + this.width >> 2, this.y + 20, this.width,
		this.height);
    }

    public final void paint(Graphics g) {
	g.setClip(this.panelX, this.panelY, this.panelWidth, this.panelHeight);
	g.setColor(16777215);
	g.fillRect(this.panelX, this.panelY, this.panelWidth, this.panelHeight);
	g.setColor(5876190);
	g.drawRect(this.panelX, this.panelY, this.panelWidth - 1,
		this.panelHeight - 1);
	g.setColor(0);
    }

    public final void paint2(Graphics g) {
	super.paint2(g);
    }

    public final void update() {
	super.update();
	contentPanel.update();
	// These held keys close the popup without setting result or calling onConfirm.
	if (GameCanvas.heldKey == 8 || GameCanvas.heldKey == 99
		|| GameCanvas.heldKey == 98) {
	    AppState.popups[1] = null;
	}
    }

    public final void onAction(Object command, int param) {
	if (command == contentPanel) {
	    if (contentPanel.selectedIndex == 0) {
		result = 1;
	    } else {
		result = 2;
	    }
	    onConfirm();
	    AppState.popups[1] = null;
	}
    }

    public void onConfirm() {

    }
}
