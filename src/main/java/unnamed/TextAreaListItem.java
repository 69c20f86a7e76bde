/*
 * Wraps a Cell as a list row. attach sizes the row to the cell's content plus margins and places
 * the cell inside it. Each paint recentres the cell vertically on the row's current y, and pointer
 * press and release are passed on to the cell.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class TextAreaListItem extends TextItem {
	public Cell textArea;

	public int gap = 9;

	public int bottomGap = 4;

	public int margin = 3;

	public void attach(Cell c) {
		textArea = c;
		// The row is two margins taller than the cell content, e.g. contentHeight 20 gives 26;
		// with no cell it is 6.
		height = (

		textArea == null ? 0 : textArea.contentHeight

				) +

				margin + margin;

		int startX = gap;

		c.layout(height);

		// The cell starts at gap and loses bottomGap from its width. Shifting by (height -
		// rowHeight) / 2 centres it vertically.
		c.setBounds(

		startX, y + (height - c.rowHeight >> 1)

				, width - startX -

				bottomGap

				, height);
	}

	public void drawContent(Graphics g) {
		super.drawContent(g);

		// Recomputed from the row's current y, so the cell moves with the row.
		textArea.y = y + (height - textArea.rowHeight >> 1);

		textArea.paint(g);
	}

	public void tick() {
		GameUtil
				.log(">>>>>>>>>>>>>>>>>>>>>>>CM_TextAreaListItem pointerPressed>>>>>>>>>>>");
		if (textArea != null) {
			textArea.onPress();
		}
	}

	public void checkPointer() {
		GameUtil

		.log(">>>>>>>>>>>>>>>>>>>>>>>CM_TextAreaListItem pointerReleased>>>>>>>>>>>");

		if (textArea != null) {
			textArea.onRelease();
		}
	}
}
