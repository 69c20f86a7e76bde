/*
 * Panel that sizes itself from the canvas size and paints its child widgets clipped to that
 * rectangle. layout chooses among fixed arrangements, then derives an inner rectangle inset by one
 * pixel and GameUtil.margin. isTouched tests the pointer against that inner rectangle.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class LayoutPanel extends Widget
{
	public Vector         widgets       = new Vector();

	public int            panelWidth;
	public int            panelHeight;
	public int            panelX;
	public int            panelY;

	public int            innerX;
	public int            innerY;
	public int            innerWidth;
	public int            innerHeight;

	private String        title;

	public LayoutPanel()
	{
		layout((byte) 0);
	}

	/**
	 * Codes other than 0, 1, 4, 5 and 6 keep the previous panel rectangle. Arrangement 1 on a
	 * 240x320 screen gives width 160, height 106, x 40 and y 107.
	 */
	public final void layout(byte arrange)
	{
		int sw = GameCanvas.screenWidth;
		int sh = GameCanvas.screenHeight;

		if (arrange == 0)
		{
			panelX = 0;
			panelY =  0;
			panelWidth = sw;
			panelHeight = sh;
		}
		else if (arrange == 1)
		{
			panelWidth =  sw > 220 ? (sw << 1) / 3 : panelWidth * 4 / 5;
			panelHeight =sh> 300 ?(sh / 3):(sh / 2);
			panelX = (sw - panelWidth) >> 1;
			panelY = (sh - panelHeight) >> 1;
		}
		else if (arrange == 4)
		{
			panelWidth =  (sw << 3) / 9;
			panelHeight = (sh * 3 / 5);
			panelX = (sw - panelWidth) >> 1;
			panelY = (sh - panelHeight) / 3;
		}
		else if (arrange == 5)
		{
			panelWidth =  sw ;
			panelHeight =sh - 50;
			panelX =0;
			panelY = 25;
			
		}else if (arrange == 6)
		{
			panelWidth =  sw ;
			panelHeight =150;
			panelX =(sw - panelWidth) >>1;
			panelY = (sh - panelHeight) /3;
		}


		title = null;

		innerX = panelX + 1;
		innerWidth = panelWidth - 2;
		innerY = panelY + 1 + GameUtil.margin;
		// Removes two border pixels and a margin at top and bottom; e.g. height 106 with a margin
		// of 4 leaves 96.
		innerHeight = panelHeight - 1 - 1 - GameUtil.margin - GameUtil.margin;
	}

	public void drawBackground(Graphics g)
	{

	}

	public void paint(Graphics g)
	{
		drawBackground(g);


		// Children are drawn in Vector order, later ones on top, all within the panel clip.
		g.setClip(panelX,panelY,panelWidth,panelHeight);

		for (int i = 0; i < widgets.size(); i++)
		{
			Widget baseItem = (Widget) widgets.elementAt(i);
			baseItem.paint(g);
		}
	}

	public final boolean isTouched()
	{
		return GameUtil.inRect(GameCanvas.pointerX, GameCanvas.pointerY, innerX, innerY, innerWidth,
		        innerHeight);

	}
}
