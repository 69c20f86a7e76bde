package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A row with an image at the left and a cell of texts to its right, such as an achievement or the
 * title bar with the player's avatar and name.
 */
public final class AvatarItem extends TextItem {
	public Cell cell;
	public int iconGap = 4;
	public int margin = 2;
	public int padTop = 2;
	public int padLeft = 2;
	public int padBottom = 2;
	public boolean selectable = true;
	public boolean showBorder = true;
	private Image image;

	public AvatarItem() {
		this.x = 0;
	}

	/**
	 * A row of its own at y, width wide.
	 */
	public AvatarItem(int y, int width) {
		this.x = 0;
		this.y = y;
		this.width = width;
	}

	public void setImage(Image image) {
		this.image = image;
	}

	private int imageWidth() {
		return image == null ? 0 : image.getWidth();
	}

	/**
	 * Places c right of the image and sizes the row to the taller of the two. Called again after the
	 * cell is filled.
	 */
	public void attach(Cell c) {
		cell = c;
		int left = margin + padLeft + imageWidth() + iconGap;
		c.setBounds(x + left, y + margin + padTop, width - left - margin, c.contentHeight);
		height = Math.max(image == null ? 0 : image.getHeight(), c.contentHeight) + margin + margin + padTop + padBottom;
	}

	public boolean isSelectable() {
		return selectable;
	}

	public void drawContent(Graphics g) {
		if (showBorder) {
			g.setColor(0xE0E0E0);
			g.drawRect(x, y, width - 1, height - 1);
		}
		if (image != null) {
			g.drawImage(image, x + margin + padLeft, y + margin + padTop, Graphics.TOP | Graphics.LEFT);
		}
		if (cell != null) {
			cell.x = x + margin + padLeft + imageWidth() + iconGap;
			cell.y = y + margin + padTop;
			cell.paint(g);
		}
	}
}
