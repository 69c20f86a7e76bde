package unnamed;

import javax.microedition.lcdui.Graphics;

final class MainCanvasPage extends BaseScreen {
	public void paint(Graphics g) {
		drawBackground(g);
		drawItems(g);
	}

	public void update() {
		// Key 98 goes to handleBack, and the base update is skipped for that frame.
		if (GameCanvas.pressedKey == 98) {
			AppState.handleBack();
			return;
		}
		super.update();
	}
}
