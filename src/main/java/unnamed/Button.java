package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * A framed text button; drawn filled while focused or selected. enabled (from Widget) tells
 * whether it may still act.
 */
public final class Button extends TextItem {
	/**
	 * 1 centres the text; otherwise it starts 4 px in.
	 */
	public int align;
	public boolean focused;

	public Button(String text, Font font) {
		this(text, font, font.stringWidth(text) + 8);
	}

	public Button(String text, Font font, int width) {
		super(0, text, font);
		this.x = 0;
		this.width = width;
		this.height = font.getHeight() + 4;
	}

	public void click() {
		if (listener != null) {
			listener.onAction(this, 1);
		}
	}

	public void drawContent(Graphics g) {
		draw(g, focused);
	}

	public void drawFocused(Graphics g) {
		draw(g, true);
	}

	private void draw(Graphics g, boolean lit) {
		if (lit) {
			g.setColor(0x59A9DE);
			g.fillRect(x, y, width, height);
		}
		g.setColor(0x59A9DE);
		g.drawRect(x, y, width - 1, height - 1);
		g.setColor(lit ? 0xFFFFFF : 0);
		g.setFont(font);
		int tx = align == 1 ? x + (width - font.stringWidth(text)) / 2 : x + 4;
		g.drawString(text, tx, y + (height - font.getHeight()) / 2, Graphics.TOP | Graphics.LEFT);
	}
}
