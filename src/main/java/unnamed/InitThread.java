/*
 * Connects when no session exists, then opens the player list, or hides the loading indicator if
 * there is still no session.
 */
package unnamed;

final class InitThread extends Thread
{
	private AppState game;
	InitThread(AppState g)
	{
		this.game = g;
	}

	public final void run()
	{
		if (AppState.session == null) {
			AppState.connect();
		}

		if (AppState.session != null) {
			game.screen = new PlayerListScreen();
		} else {
			AppState.hideLoading();
		}
	}
}
