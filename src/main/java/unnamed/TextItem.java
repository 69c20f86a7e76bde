/*
 * Widget that draws a string at its own x,y in a given color and font, and tests the pointer
 * against its width-by-height rectangle. A color of 0x01ff01 means none was set, and drawColored
 * then keeps the current Graphics color. Subclasses override drawContent, which both drawColored
 * and drawHighlighted reach.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class TextItem extends Widget
{
	public int    color = 0x01ff01;

	public String text;
	public int    x;
	public int    y;
	public int    width;
	public int    height;

	public ItemList	     parentList;
	public byte	         flags	= 0;

	/**
	 * Only this constructor sets x to 5; the String constructor leaves x, width and height at 0
	 * for the caller to set.
	 */
	public TextItem()
	{
		this.x = 5;
	}

	public TextItem(String text)
	{
		this.text = text;
	}

	public TextItem(int color, String text, Font font)
	{
		this.color = color;
		this.font = font;
		this.text = text;
		// Size is measured once here; later changes to text or font do not update width and
		// height.
		this.width = font.stringWidth(this.text);
		this.height = font.getHeight();
	}

	public void drawFocused(Graphics g)
	{
		drawHighlighted(g);
	}

	public void drawColored(Graphics g)
	{
		if (this.color != 0x01ff01)
			g.setColor(this.color);
		drawContent(g);
	}

	public void drawContent(Graphics g)
	{
		if (this.font != null)
			g.setFont(this.font);
		if (this.text != null)
			g.drawString(this.text, this.x, this.y, 0);
	}

	public final void drawHighlighted(Graphics g) 
	{
		g.setColor(0xffffff);
		drawContent(g);
	}

	public void paint(Graphics g)
	{
		drawColored(g);
	}

	public void fillBox(Graphics g, int color)
	{
		g.setColor(color);
		g.fillRect(this.x, this.y, width, height);
	}

	public final boolean contains(int x, int y)
	{
		return GameUtil.inRect(x, y, this.x, this.y, width, height);
	}

	public boolean isSelectable()
	{
		return true;
	}

	public boolean isClickable()
	{
		return true;
	}

	/**
	 * Sends action code 1 to the listener when the pointer lies in this item's rectangle; unlike
	 * Widget's version it ignores keys.
	 */
	public void checkPointer()
	{
		if (GameUtil.inRect(GameCanvas.pointerX, GameCanvas.pointerY, this.x, this.y, width, height))
		{
			GameUtil.log("**********baseItem has pressed*********************");
			if (this.listener != null)
			{
				this.listener.onAction(this, 1);
			}
		}
	}

	public void tick()
	{
	}

	public final boolean isTouched()
	{
		return GameUtil.inRect(GameCanvas.pointerX, GameCanvas.pointerY, x, y, width, height);

	}
}
