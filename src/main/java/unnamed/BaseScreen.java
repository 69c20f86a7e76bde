package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A page of the platform: a 25-px title bar, the content area x, y, width, height between it and
 * the 25-px soft-key bar, and the widgets drawn in that area. A screen that sets no screenType is a
 * popup drawn as a framed box at its panel. The right soft key calls onBack; the left one opens
 * the menu when the screen shows a label for it.
 */
public class BaseScreen extends LayoutPanel implements ActionHandler {
	public String title;
	/**
	 * 0 for a popup; other values are pages with the bars.
	 */
	public int screenType;
	public String[] softKeys = { "", "返回" };
	public int screenWidth = GameCanvas.screenWidth;
	public int screenHeight = GameCanvas.screenHeight;
	public int x;
	public int y;
	public int width;
	public int height;

	public BaseScreen() {
		layout((byte) 5);
		x = panelX;
		y = panelY;
		width = panelWidth;
		height = panelHeight;
		font = GameUtil.defaultFont;
	}

	/**
	 * Adds a widget to draw and makes this screen its listener.
	 */
	public void addWidget(Widget w) {
		widgets.addElement(w);
		w.listener = this;
	}

	/**
	 * Two tabs side by side at (x, y, w, h), added to this screen; LEFT/RIGHT switch them and report
	 * the bar to this screen at once. inset is the gap kept at both ends.
	 */
	public ItemList createTabBar(String left, String right, int x, int y, int w, int h, int inset) {
		ItemList bar = new ItemList();
		bar.tabs = true;
		bar.padding = inset;
		bar.setBounds(x, y, w, h);
		Button first = new Button(left, font, bar.innerWidth / 2);
		Button second = new Button(right, font, bar.innerWidth - first.width);
		first.align = second.align = 1;
		first.height = second.height = h;
		bar.addItem(first);
		bar.appendItem(second);
		addWidget(bar);
		return bar;
	}

	/**
	 * Per frame, before the screen routes the keys to its widgets.
	 */
	public void update() {
		if (GameCanvas.pressedKey == 98) {
			onBack();
		} else if (GameCanvas.pressedKey == 99 && softKeys[0].length() > 0) {
			AppState.openMenu();
		}
	}

	public void onAction(Object source, int code) {
	}

	public void onBack() {
	}

	public void onShow() {
	}

	public void onHide() {
	}

	public void drawBackground(Graphics g) {
		g.setFont(GameUtil.defaultFont);
		int fh = GameUtil.defaultFont.getHeight();
		if (screenType == 0) {
			g.setColor(0xFFFFFF);
			g.fillRect(panelX, panelY, panelWidth, panelHeight);
			g.setColor(0x59A9DE);
			g.drawRect(panelX, panelY, panelWidth - 1, panelHeight - 1);
			return;
		}
		g.setColor(0xFFFFFF);
		g.fillRect(0, 0, screenWidth, screenHeight);
		g.setColor(0x59A9DE);
		g.fillRect(0, 0, screenWidth, 25);
		g.fillRect(0, screenHeight - 25, screenWidth, 25);
		g.setColor(0xFFFFFF);
		if (title != null) {
			g.drawString(title, screenWidth / 2, (25 - fh) / 2, Graphics.TOP | Graphics.HCENTER);
		}
		g.drawString(softKeys[0], 4, screenHeight - 25 + (25 - fh) / 2, Graphics.TOP | Graphics.LEFT);
		g.drawString(softKeys[1], screenWidth - 4, screenHeight - 25 + (25 - fh) / 2, Graphics.TOP | Graphics.RIGHT);
	}

	public void drawItems(Graphics g) {
		for (int i = 0; i < widgets.size(); i++) {
			((Widget) widgets.elementAt(i)).paint(g);
		}
	}

	/**
	 * Second pass after paint, for popups: their content.
	 */
	public void paint2(Graphics g) {
		drawItems(g);
	}
}
