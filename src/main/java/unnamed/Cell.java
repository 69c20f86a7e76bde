package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * A block of texts and images laid out in rows, such as the content of a list row or of a dialog.
 * nodes holds every element in the order added; items, filled by the caller, holds the selectable
 * ones, which selectedIndex indexes. Element positions are relative to the cell's x and y.
 */
public class Cell extends ItemList {
	private static final int HIGHLIGHT = 0x59A9DE;

	public Vector nodes = new Vector();
	public int padLeft = 2;
	public int padRight = 2;
	public int padBottom;
	public int padX;
	public int padY;
	public int rowGap;
	public int columnGap = 4;
	/**
	 * Extra height of each text row.
	 */
	public int rowScale;
	public int contentHeight;
	public int rowHeight;
	public boolean highlight = true;
	public boolean wrapText = true;
	public boolean transparent = true;
	public boolean bordered = true;

	private int lineY;
	private int lineHeight;

	public Cell() {
		font = GameUtil.defaultFont;
		padTop = 2;
		selectedIndex = -1;
	}

	/**
	 * A cell holding text wrapped to width w, without a frame.
	 */
	public static Cell create(String text, int w, Font font) {
		Cell c = new Cell();
		c.bordered = false;
		c.font = font;
		c.width = w;
		c.innerWidth = w - c.padLeft - c.padRight;
		GameUtil.addWrappedText(c, text, c.innerWidth, 0);
		return c;
	}

	private int left() {
		return padLeft + padX;
	}

	private int right() {
		return width - padRight - padX;
	}

	private TextItem text(String s, int color, Font f) {
		TextItem t = new TextItem(color, s, f == null ? GameUtil.defaultFont : f);
		t.height += rowScale;
		return t;
	}

	public TextItem addLine(String s, int color) {
		TextItem t = text(s, color, font);
		addItem(t);
		return t;
	}

	public TextItem addText(String s, Font f) {
		TextItem t = text(s, 0, f);
		addItem(t);
		return t;
	}

	public TextItem appendText(String s, int color) {
		TextItem t = text(s, color, font);
		appendItem(t);
		return t;
	}

	public TextItem appendRightText(String s, int color) {
		TextItem t = text(s, color, font);
		addRight(t);
		return t;
	}

	/**
	 * Starts a new row with t.
	 */
	public void addItem(TextItem t) {
		if (nodes.size() > 0) {
			lineY += lineHeight + rowGap;
		} else {
			lineY = padTop + padY;
		}
		lineHeight = 0;
		t.x = left();
		place(t);
	}

	/**
	 * Puts t after the last element; with wrapText it starts a new row when it does not fit the
	 * width, once the width is known.
	 */
	public void appendItem(TextItem t) {
		if (nodes.size() == 0) {
			addItem(t);
			return;
		}
		TextItem last = (TextItem) nodes.lastElement();
		int nx = last.x + last.width + columnGap;
		if (wrapText && width > 0 && nx + t.width > right()) {
			addItem(t);
			return;
		}
		t.x = nx;
		place(t);
	}

	/**
	 * Puts t at the right edge of the current row.
	 */
	public void addRight(TextItem t) {
		if (nodes.size() == 0) {
			addItem(t);
		} else {
			place(t);
		}
		t.x = right() - t.width;
	}

	private void place(TextItem t) {
		t.y = lineY;
		t.parentList = this;
		nodes.addElement(t);
		lineHeight = Math.max(lineHeight, t.height);
		contentHeight = rowHeight = lineY + lineHeight + padBottom + padY;
	}

	/**
	 * Sizes the cell to the height of its host.
	 */
	public void layout(int h) {
		height = h;
	}

	public void setBounds(int x, int y, int w, int h) {
		this.x = x;
		this.y = y;
		width = w;
		height = h;
		innerWidth = right() - left();
	}

	public void select(int index) {
		selectedIndex = index;
	}

	public void refresh() {
	}

	public TextItem getSelected() {
		if (selectedIndex < 0 || selectedIndex >= items.size()) {
			return null;
		}
		return (TextItem) items.elementAt(selectedIndex);
	}

	/**
	 * LEFT/RIGHT move between the selectable items, FIRE or a tap reports the cell.
	 */
	public void update() {
		if (!focused) {
			return;
		}
		if (GameCanvas.releaseEvent) {
			onRelease();
			return;
		}
		switch (GameCanvas.pressedKey) {
		case 2:
			if (selectedIndex > 0) {
				selectedIndex--;
			}
			break;
		case 5:
			if (selectedIndex < items.size() - 1) {
				selectedIndex++;
			}
			break;
		case 8:
			if (selectedIndex != -1 && listener != null) {
				listener.onAction(this, 1);
			}
			break;
		}
	}

	private boolean hit() {
		for (int i = 0; i < items.size(); i++) {
			if (((TextItem) items.elementAt(i)).contains(GameCanvas.pointerX - x, GameCanvas.pointerY - y)) {
				selectedIndex = i;
				return true;
			}
		}
		return false;
	}

	public void onPress() {
		hit();
	}

	/**
	 * Selects the item under the pointer and reports the cell to its listener, if it has one (the
	 * cells of list rows have none: their list reports).
	 */
	public void onRelease() {
		if (hit() && listener != null) {
			listener.onAction(this, 1);
		}
	}

	public void paint(Graphics g) {
		if (!transparent) {
			g.setColor(0xFFFFFF);
			g.fillRect(x, y, width, height);
		}
		if (bordered) {
			g.setColor(0xE0E0E0);
			g.drawRect(x, y, width - 1, height - 1);
		}
		TextItem sel = focused && highlight ? getSelected() : null;
		g.translate(x, y);
		for (int i = 0; i < nodes.size(); i++) {
			TextItem t = (TextItem) nodes.elementAt(i);
			if (t == sel) {
				t.fillBox(g, HIGHLIGHT);
				t.drawFocused(g);
			} else {
				g.setColor(0);
				t.paint(g);
			}
		}
		g.translate(-x, -y);
	}
}
