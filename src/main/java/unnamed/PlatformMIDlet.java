package unnamed;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The start. Settings from the JAD: Platform-Server (the server's address), Platform-Game-Id,
 * Platform-Mode ("recommend" opens only the game recommendations, anything else the platform) and
 * the optional Platform-Test-Number.
 */
public final class PlatformMIDlet extends MIDlet {
	protected void startApp() {
		AppState.active = true;
		if (AppState.midlet != null) {
			return;
		}
		AppState.midlet = this;
		AppState.serverUrl = setting("Platform-Server");
		AppState.gameId = setting("Platform-Game-Id");
		AppState.platformMode = !"recommend".equals(setting("Platform-Mode"));
		AppState.testNumber = getAppProperty("Platform-Test-Number");
		AppState.canvas = new GameCanvas();
		AppState app = new AppState();
		GameCanvas.setScreen(app);
		Display.getDisplay(this).setCurrent(AppState.canvas);
		new Thread(AppState.canvas).start();
		AppState.showLoading();
		if (AppState.platformMode) {
			new MainPageLoader(app).start();
		} else {
			new InitThread(app).start();
		}
	}

	private String setting(String name) {
		String value = getAppProperty(name);
		return value == null ? "" : value.trim();
	}

	protected void pauseApp() {
		AppState.active = false;
	}

	protected void destroyApp(boolean unconditional) {
		AppState.active = false;
		GameCanvas.stopped = true;
	}
}
