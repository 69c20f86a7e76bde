/*
 * Runs the game loop on a full-screen canvas at a fixed frame length. Each frame turns the last
 * recorded key code into pressedKey, heldKey, keyState and actionState, lets the current GameView
 * update, then repaints and sleeps out the rest of the frame. Key and pointer callbacks only write
 * shared static fields, which views read during update. The loop consumes the key code and clears
 * the press and release flags each frame, so each such event is seen by one update.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class GameCanvas extends Canvas implements Runnable
{
	public static int      leftSoftKey  = -6;
	public static int      rightSoftKey = -7;

	/**
	 * When a frame finishes early the loop sleeps the rest, e.g. a frame that took 30 ms sleeps 70
	 * ms.
	 */
	private static int     frameDelay   = 100;//每一次帧频的时间
	private static GameView screen;

	public static short    screenWidth;
	public static short    screenHeight;
	/**
	 * sizeChanged accepts a new size only while screenHeight still equals this value, i.e. while
	 * full-screen mode has not yet changed the height.
	 */
	public static short    initialHeight;

	public static boolean  paused;
	public static boolean  stopped;
	public static Graphics graphics;
	public static long     frameStart;
	public static long     frameElapsed;
	public static int      frameCount;

	public static int      heldKey;
	public static int      pressedKey;
	public static int      keyState;
	public static int      actionState;

	public static boolean  pressEvent;
	public static boolean  dragging;
	public static boolean  releaseEvent;
	public static int      pointerX;
	public static int      pointerY;
	public static int      lastState    = -1;

	public static boolean  dragActive;
	private static int     prevDragX;
	private static int     prevDragY;
	public static int      dragAnchorX;
	public static int      dragAnchorY;
	public static int      dragStartX;
	public static int      dragStartY;
	public static int      pressX;
	public static int      pressY;

	private static int     lastKey;
	private static int     currentKey;
	public static short    repeatCount;

	public GameCanvas() 
	{
		// Read before setFullScreenMode so the height before full-screen mode is kept.
		initialHeight = (short) getHeight();
		setFullScreenMode(true);
		screenWidth = (short) getWidth();
		screenHeight = (short) getHeight();
	}

	public final void run()
	{
		while (!stopped)
		{
			frameCount++;
			try
			{
				frameStart = System.currentTimeMillis();
				pressedKey = 0;
				heldKey = 0;
				keyState = 0;
				actionState = 0;

				// A code that differs from last frame's becomes this frame's pressedKey and
				// restarts repeatCount.
				if (lastKey != currentKey)
				{
					lastKey = currentKey;
					pressedKey = translateAction(currentKey);
					repeatCount = 0;
				} else if (currentKey != 0)
					repeatCount++;
				else
					repeatCount = 0;

				actionState = translateAction(currentKey);
				keyState = translateKey(currentKey);
				if (pressedKey != 0)
					heldKey = translateKey(currentKey);
				else
					heldKey = 0;

				// Cleared so that each keyPressed call feeds only this frame's input.
				lastKey = 0;
				currentKey = 0;

				if (screen != null) {
					screen.update();
				}

				// Cleared after update, so views see a press or release during one update only.
				if (pressEvent)
					pressEvent = false;

				if (releaseEvent)
					releaseEvent = false;

				if (!paused)
				{
					repaint();
					serviceRepaints();
				}

				// Sleeps only the remainder of frameDelay; the second measurement includes the
				// sleep.
				frameElapsed = System.currentTimeMillis() - frameStart;
				if (frameElapsed < frameDelay)
					GameUtil.sleep(frameDelay - frameElapsed);

				frameElapsed = System.currentTimeMillis() - frameStart;
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	public static void setScreen(GameView g)
	{
		screen = g;
	}

	protected final void sizeChanged(int w, int h)
	{
		super.sizeChanged(w, h);
		// Once full-screen mode has already changed screenHeight in the constructor, later size
		// changes are ignored.
		if (initialHeight == screenHeight) {
			screenHeight = (short) h;
			screenWidth = (short) w;
		}
	}

	public final void paint(Graphics g)
	{

		if (paused)
			return;
		if (screen == null)
			return;

		GameCanvas.graphics = g;
		screen.render(g);

		if (AppState.testNumber != null) {
			if (!AppState.testNumber.equals("")) {
				g.setColor(0x000000);
				g.drawString("去掉测试号码设置接口后", 0, 20, 0);
				g.drawString("此提示自动消失", 0, 40, 0);
				
			}
		}
	}

	/**
	 * Pausing stops run from repainting and paint from drawing; pending key codes are dropped.
	 */
	public final void hideNotify()
	{
		paused = true;
		actionState = 0;
		lastKey = 0;
		currentKey = 0;
	}

	public final void showNotify()
	{
		paused = false;
		actionState = 0;
		lastKey = 0;
		currentKey = 0;
	}

	public final void keyPressed(int keyCode)
	{
		currentKey = keyCode;
	}

	/**
	 * Soft keys become 98 (right) and 99 (left), the values Widget.dispatchKeys checks; other
	 * codes go through getGameAction, and 0 stays 0.
	 */
	private int translateKey(int keyCode)
	{
		if (keyCode == 0)
			return 0;
		if (keyCode == rightSoftKey)
			return 98;
		if (keyCode == leftSoftKey)
			return 99;
		return getGameAction(keyCode);
	}

	public final void keyReleased(int keyCode)
	{
		// Only the release of the last recorded key clears it, so letting go of an older key keeps
		// a newer one.
		if (keyCode == currentKey)
		{
			currentKey = 0;
			lastKey = 0;
		}
	}

	private int translateAction(int keyCode)
	{
		if (keyCode == 0)
			return 0;
		if (keyCode == rightSoftKey)
			return 98;
		if (keyCode == leftSoftKey)
			return 99;
		return getGameAction(keyCode);
	}

	public final void keyRepeated(int keyCode)
	{
	}

	protected final void pointerPressed(int x, int y)
	{
		pressEvent = true;
		dragging = true;
		pointerX = x;
		pointerY = y;
		pressX = pointerX;
		pressY = pointerY;
		GameUtil.log(")))pressed... x:" + pointerX + " y:" + pointerY);
	}

	protected final void pointerReleased(int x, int y)
	{
		releaseEvent = true;
		dragging = false;

		// A release that ends a drag is not reported as a release event, so a drag is not also
		// taken as a tap.
		if (dragActive)
		{
			dragActive = false;
			releaseEvent = false;

		}	
			
		GameUtil.log("released... x:" + x + " y:" + y);
		pointerX = x;
		pointerY = y;
		pressX = pointerX;
		pressY = pointerY;
	}

	protected final void pointerDragged(int x, int y)
	{
		// The first drag event anchors at the press point; later ones set dragStart to the
		// previous drag point, so dragStart to pointer is the latest step.
		if (!dragActive)
		{
			dragAnchorX = dragStartX = pressX;
			dragAnchorY = dragStartY = pressY;
			GameUtil.log(")))dragStartX... x:" + dragAnchorX + " dragStartY:"
					+ dragAnchorY + " pointX:" + pointerX + "  pointY:"
					+ pointerY);
		}
		else
		{
			dragStartX = prevDragX;
			dragStartY = prevDragY;
		}

		prevDragX = x;
		prevDragY = y;
		pointerX = x;
		pointerY = y;

		// Dragging becomes active only once the pointer leaves the area GameUtil.isNear counts as
		// close to the press point.
		if (!dragActive)
			if (GameUtil.isNear(x, y, pressX, pressY))
				return;

		dragActive = true;
	}
}
