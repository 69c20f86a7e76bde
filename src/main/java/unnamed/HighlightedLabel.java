package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

final class HighlightedLabel extends TextItem {
	private BaseScreen screen;

	HighlightedLabel(BaseScreen view, String text, Font font) {
		super(0, text, font);
		this.screen = view;
	}

	/**
	 * Left empty so no default background is painted; drawContent paints its own.
	 */
	public final void fillBox(Graphics g, int color) {
		/*empty*/ ;
	}

	public final void drawContent(Graphics graphics) {
		// Selected and focused gives a highlight with white text, and selected without focus gives
		// a white box. The text is anchored TOP | HCENTER, so x marks its centre.
		if (parentList.getSelected() == this) {
			if (parentList.focused) {
				graphics.setColor(50 << 16 | 150 << 8 | 212);
				graphics.fillRect(screen.screenWidth / 2, y + 1, width, height - 1);

				graphics.setColor(255 << 16 | 255 << 8 | 255);
				graphics.drawString(text, screen.screenWidth / 2 + width / 2, y + (height - graphics.getFont().getHeight() >> 1), Graphics.TOP | Graphics.HCENTER);
				return;
			}
			graphics.setColor(255 << 16 | 255 << 8 | 255);
			graphics.fillRect(screen.screenWidth / 2, y + 1, width, height - 1);
		}

		graphics.setColor(0 << 16 | 0 << 8 | 0);
		graphics.drawString(text, screen.screenWidth / 2 + width / 2, y + (height - graphics.getFont().getHeight() >> 1), Graphics.TOP | Graphics.HCENTER);
	}
}
