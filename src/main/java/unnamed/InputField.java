/*
 * A white box with a grey border, or blue when focused, showing the text wrapped to the box less a
 * 3 px inset on each side.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A box showing text over several lines; FIRE on it opens the phone's text input.
 */
public final class InputField extends TextItem {
	public InputField(int width, int height) {
		this.font = GameUtil.defaultFont;
		this.width = width;
		this.height = height;
	}

	public void drawContent(Graphics g) {
		draw(g, 0xC8C8C8);
	}

	public void drawFocused(Graphics g) {
		draw(g, 0x59A9DE);
	}

	private void draw(Graphics g, int border) {
		g.setColor(0xFFFFFF);
		g.fillRect(x, y, width, height);
		g.setColor(border);
		g.drawRect(x, y, width - 1, height - 1);
		if (text == null) {
			return;
		}
		g.setColor(0);
		g.setFont(font);
		String[] lines = ResourceLoader.wrapText(text, width - 6, new TextRenderer(font));
		// Draws only the lines that fit wholly above the bottom edge; any further text is cut off.
		for (int i = 0; i < lines.length && (i + 1) * font.getHeight() < height; i++) {
			g.drawString(lines[i], x + 3, y + 3 + i * font.getHeight(), Graphics.TOP | Graphics.LEFT);
		}
	}
}
