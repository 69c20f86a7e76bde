package unnamed;

/**
 * Root of the views GameCanvas runs: update is called once a frame and hands the frame's key to
 * dispatchKey.
 */
public abstract class BaseScreen2 {
	/**
	 * -1 means not initialised; GameView skips drawing while it is.
	 */
	public int screenState = 0;

	public void update() {
		dispatchKey(GameCanvas.pressedKey);
	}

	public abstract void dispatchKey(int key);
}
