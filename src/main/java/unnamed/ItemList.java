package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * A list of rows, or a form of fields and buttons. Rows are TextItems placed one below the other;
 * appendItem puts one on the row of the previous. UP/DOWN select the previous or next selectable
 * row, LEFT/RIGHT move inside the selected row's cell, FIRE or a tap reports the list to its
 * listener with code 1.
 */
public class ItemList extends Widget {
	private static final int HIGHLIGHT = 0xD6ECFA;

	public Vector items = new Vector();
	public int selectedIndex = -1;
	public boolean focused = true;
	public boolean scrollable;
	public boolean wrapAround = true;
	public boolean showScrollbar;
	public int padding;
	public int padTop;
	public int itemSpacing;
	public int x;
	public int y;
	public int width;
	public int height;
	public int innerWidth;

	/**
	 * Set for a tab bar: LEFT/RIGHT switch the row and report at once, UP/DOWN are left to the
	 * screen.
	 */
	boolean tabs;

	private Vector inline = new Vector();
	private Vector valueFields = new Vector();
	private int scrollY;

	public void setWidth(int w) {
		width = w;
		innerWidth = w - (padding << 1) - (showScrollbar ? 4 : 0);
	}

	public void setHeight(int h) {
		height = h;
	}

	/**
	 * Moves rows already added along with the list.
	 */
	public void setBounds(int x, int y, int w, int h) {
		for (int i = 0; i < items.size(); i++) {
			TextItem t = (TextItem) items.elementAt(i);
			t.x += x - this.x;
		}
		this.x = x;
		this.y = y;
		height = h;
		setWidth(w);
		layout();
	}

	/**
	 * Adds t as a new row. The first selectable row added is selected.
	 */
	public void addItem(TextItem t) {
		t.parentList = this;
		t.x = x + padding;
		items.addElement(t);
		if (selectedIndex == -1 && t.isSelectable()) {
			selectedIndex = items.size() - 1;
		}
		layout();
	}

	/**
	 * Adds t on the row of the previous item, just after it; it still has its own index.
	 */
	public void appendItem(TextItem t) {
		if (items.size() == 0) {
			addItem(t);
			return;
		}
		TextItem last = (TextItem) items.lastElement();
		inline.addElement(t);
		addItem(t);
		t.x = last.x + last.width;
	}

	/**
	 * Marks a field as an input: it is drawn as a box.
	 */
	public void addValueField(FieldItem f) {
		valueFields.addElement(f);
	}

	public TextItem getSelected() {
		if (selectedIndex < 0 || selectedIndex >= items.size()) {
			return null;
		}
		return (TextItem) items.elementAt(selectedIndex);
	}

	public void select(int index) {
		selectedIndex = index;
		refresh();
	}

	/**
	 * On gaining focus: selects the first selectable row when none is selected.
	 */
	public void activate() {
		if (selectedIndex == -1) {
			move(1);
		}
		refresh();
	}

	/**
	 * Lays the rows out again, scrolls the selected one into view and gives its cell the focus.
	 */
	public void refresh() {
		layout();
		TextItem sel = getSelected();
		for (int i = 0; i < items.size(); i++) {
			Cell c = cellOf((TextItem) items.elementAt(i));
			if (c != null) {
				c.focused = focused && i == selectedIndex;
				if (c.focused && c.selectedIndex == -1 && c.items.size() > 0) {
					c.selectedIndex = 0;
				}
			}
		}
		if (scrollable && sel != null) {
			if (sel.y + sel.height - scrollY > y + height) {
				scrollY = sel.y + sel.height - y - height;
			}
			if (sel.y - scrollY < y) {
				scrollY = sel.y - y;
			}
		}
	}

	private void layout() {
		int top = y + padTop;
		int rowTop = top;
		for (int i = 0; i < items.size(); i++) {
			TextItem t = (TextItem) items.elementAt(i);
			if (!inline.contains(t)) {
				rowTop = top;
			}
			t.y = rowTop;
			top = Math.max(top, rowTop + t.height + itemSpacing);
		}
	}

	private static Cell cellOf(TextItem row) {
		if (row instanceof TextAreaListItem) {
			return ((TextAreaListItem) row).textArea;
		}
		if (row instanceof AvatarItem) {
			return ((AvatarItem) row).cell;
		}
		return null;
	}

	private void move(int step) {
		int n = items.size();
		int i = selectedIndex;
		for (int k = 0; k < n; k++) {
			i += step;
			if (i < 0 || i >= n) {
				if (!wrapAround && selectedIndex != -1) {
					return;
				}
				i = i < 0 ? n - 1 : 0;
			}
			if (((TextItem) items.elementAt(i)).isSelectable()) {
				select(i);
				return;
			}
		}
	}

	private void report() {
		if (listener != null) {
			listener.onAction(this, 1);
		}
	}

	public void update() {
		if (!focused) {
			return;
		}
		if (GameCanvas.pressEvent || GameCanvas.releaseEvent) {
			touch();
			return;
		}
		Cell cell = cellOf(getSelected());
		switch (GameCanvas.pressedKey) {
		case 1:
		case 6:
			if (!tabs) {
				move(GameCanvas.pressedKey == 1 ? -1 : 1);
			}
			break;
		case 2:
		case 5:
			int step = GameCanvas.pressedKey == 2 ? -1 : 1;
			if (tabs) {
				int i = selectedIndex + step;
				if (i >= 0 && i < items.size()) {
					select(i);
					report();
				}
			} else if (cell != null && cell.items.size() > 0) {
				cell.select(Math.max(0, Math.min(cell.items.size() - 1, cell.selectedIndex + step)));
			}
			break;
		case 8:
			if (!tabs && selectedIndex != -1) {
				report();
			}
			break;
		}
	}

	/**
	 * A press or release on a row selects it and passes the pointer to it; a release then acts as
	 * FIRE does (a tab bar reports the new tab).
	 */
	private void touch() {
		int px = GameCanvas.pointerX;
		int py = GameCanvas.pointerY + scrollY;
		if (!GameUtil.inRect(px, GameCanvas.pointerY, x, y, width, height)) {
			return;
		}
		for (int i = 0; i < items.size(); i++) {
			TextItem t = (TextItem) items.elementAt(i);
			if (t.isSelectable() && t.contains(px, py)) {
				select(i);
				GameCanvas.pointerY = py;
				if (GameCanvas.releaseEvent) {
					t.checkPointer();
				} else {
					t.tick();
				}
				GameCanvas.pointerY = py - scrollY;
				if (GameCanvas.releaseEvent) {
					report();
				}
				return;
			}
		}
	}

	public void paint(Graphics g) {
		super.paint(g);
		refresh();
		GameUtil.saveClip(g);
		g.clipRect(x, y, width, height);
		g.translate(0, -scrollY);
		for (int i = 0; i < items.size(); i++) {
			TextItem t = (TextItem) items.elementAt(i);
			if (i == selectedIndex && (focused || tabs)) {
				t.fillBox(g, focused ? (tabs ? 0x59A9DE : HIGHLIGHT) : 0xE6E6E6);
				if (focused) {
					t.drawFocused(g);
				} else {
					t.paint(g);
				}
			} else if (valueFields.contains(t)) {
				t.drawColored(g);
			} else {
				t.paint(g);
			}
		}
		g.translate(0, scrollY);
		TextItem last = items.size() == 0 ? null : (TextItem) items.lastElement();
		int content = last == null ? 0 : last.y + last.height - y;
		if (showScrollbar && content > height) {
			g.setColor(0xB5B5B5);
			g.fillRect(x + width - 3, y + scrollY * height / content, 3, height * height / content);
		}
		GameUtil.restoreClip(g);
	}
}
