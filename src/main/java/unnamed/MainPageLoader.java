package unnamed;

final class MainPageLoader extends Thread {
	private AppState owner;

	MainPageLoader(AppState t) {
		owner = t;
	}

	/**
	 * Logs in only when there is no session. On success it builds the screens and main page and
	 * leaves the loading indicator up; it hides it only when no session was obtained.
	 */
	public void run() {

		if (AppState.session == null) {
			AppState.connect();
		}

		if (AppState.session != null) {
			AppState.initScreens();

			GameUtil.log("before new CM_Base_Main_Page");
			owner.mainPage = new RankListScreen2();
			GameUtil.log("after new CM_Base_Main_Page");

			return;
		}

		AppState.hideLoading();
	}
}
