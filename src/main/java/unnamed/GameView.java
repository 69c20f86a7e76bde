/*
 * Base for screens driven by GameCanvas, which calls update and render each frame. render skips
 * drawing and logs instead while screenState is -1. Subclasses supply drawScene and handleKey, and
 * dispatchKey forwards to handleKey.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public abstract class GameView extends BaseScreen2
{
	public int	          viewWidth	       = GameCanvas.screenWidth;
	public int	          viewHeight	   = GameCanvas.screenHeight;

	public static int	  sceneIndex;
	public static int	  defaultSpacing	= 10;

	public abstract void handleKey(int key);

	/**
	 * 每帧被调用的方法,如果不是重载,请通过paint()调用
	 */
	public abstract void drawScene(Graphics g);

	public final void update()
	{
		super.update();
	}

	public final void dispatchKey(int key)
	{
		handleKey(key);
	}

	

	public final void render(Graphics g)
	{
		{
			if (screenState == -1)
			{
				GameUtil.log("  myscreen  "  +"尚未初始化  !!!!");
				return;
			}
		}
		drawScene(g);
	}
}
