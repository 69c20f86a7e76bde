/*
 * Wraps one Font to measure strings and draw them in a given colour.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class TextRenderer {

    private Font font;

    public TextStyle style;

    public final int getFontHeight() {
	int fontHeight = 0;

	fontHeight = this.font.getHeight();

	return fontHeight;
    }

    public final int getTextWidth(String text) {
	return this.font.stringWidth(text);
    }

    public final void drawText(Graphics g, String text, int x, int y,
	    int anchor, int color) {
	int adjustedX;
	int adjustedY;

	// Null text draws nothing and leaves the font and colour unchanged.
	if (text == null) {
	    return;
	}
	g.setFont(this.font);
	g.setColor(color);

	// MIDP drawString rejects VCENTER for text, so a centred anchor becomes top-left: 60-wide,
	// 16-high text at (100, 50) is drawn at (70, 42).
	if (anchor != (Graphics.HCENTER | Graphics.VCENTER)) {
	    adjustedX = x;
	    adjustedY = y;
	} else {
	    x -= getTextWidth(text) >> 1;
	    y -= getFontHeight() >> 1;
	    adjustedX = x;
	    adjustedY = y;
	    anchor = Graphics.LEFT | Graphics.TOP;
	}
	g.drawString(text, adjustedX, adjustedY, anchor);
    }

    public TextRenderer(Font font) {
	this.font = font;
	this.style = null;
    }
}
