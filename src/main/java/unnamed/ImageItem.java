/*
 * Text item that draws one image at its top-left corner instead of text, taking its width and
 * height from the image; drawing is skipped while visible is false.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class ImageItem extends TextItem
{
	private Image   image;
	private int     imageWidth;
	private int     imageHeight;
	private boolean visible = true;

	public ImageItem(Image img)
	{
		super();
		// Replaces the x of 5 set by the TextItem constructor.
		this.x = 0;
		this.image = img;
		this.imageHeight = this.height = img.getHeight();
		this.imageWidth = this.width = img.getWidth();
	}

	

	public final void drawContent(Graphics g)
	{
		if (!visible)
			return;
		g.drawRegion(image, 0, 0, imageWidth, imageHeight, Sprite.TRANS_NONE, x, y, 0);
	}
	

	
}
