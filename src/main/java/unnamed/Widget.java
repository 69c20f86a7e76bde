/*
 * Base UI element that turns GameCanvas's translated key values into codes sent to an
 * ActionHandler. dispatchKeys reads heldKey or pressedKey and maps 98, 99 and 8 to rightCode,
 * leftCode and backCode, then fire calls the listener. reset sets the four public codes to -1, a
 * code fire never sends.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class Widget
{
	public Font         font;
	public boolean	    enabled	   = true;
	private boolean	     active	  = true;

	public int	        confirmCode	= 1;
	public int	        cancelCode	= 2;
	public int	        leftCode	= -2;
	public int	        rightCode	= -3;
	private int	        backCode	= -2;

	public boolean	    useCurrentKey	= true;

	public ActionHandler listener;

	public void paint(Graphics g)
	{
		if (font != null)
			g.setFont(font);
	}

	public void handleInput()
	{
		dispatchKeys();
	}

	public void tick()
	{
	}

	public void checkPointer()
	{
		if (GameUtil.isLeftKeyDown())
			fire(false, leftCode);
		else if (GameUtil.isRightKeyDown())
			fire(false, rightCode);
	}

	public void fire(boolean doable, int key)
	{
		if ((!active || !doable) && listener != null && key != -1)
			listener.onAction(this, key);
	}

	public final void dispatchKeys()
	{
		int key = useCurrentKey ? GameCanvas.heldKey : GameCanvas.pressedKey;
		switch (key)
		{
		case 98:
			fire(false, rightCode);
			return;
		case 99:
			fire(false, leftCode);
			return;
		case 8:
			fire(false, backCode);
			return;
		}
	}

	public final void reset()
	{
		leftCode = rightCode = cancelCode = confirmCode = -1;
	}

	public boolean isTouched()
	{
		return false;
	}
}
