package unnamed;

import javax.microedition.lcdui.Graphics;

final class MainCanvasPage extends BaseScreen {
	public void paint(Graphics g) {
		drawBackground(g);
		drawItems(g);
	}

	public void tick() {
		// Key 98 goes to handleBack, and the base tick is skipped for that frame.
		if (GameCanvas.pressedKey == 98) {
			AppState.handleBack();
			return;
		}
		super.tick();
	}
}
