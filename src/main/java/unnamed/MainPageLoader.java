package unnamed;

final class MainPageLoader extends Thread {
	private AppState owner;

	MainPageLoader(AppState t) {
		owner = t;
	}

	/**
	 * Loads data only when config is missing. On success it builds the screens and main page and
	 * leaves the loading indicator up; it hides it only when no config was obtained.
	 */
	public void run() {

		if (AppState.config == null) {
			AppState.loadData();
		}

		if (AppState.config != null) {
			AppState.initScreens();

			GameUtil.log("before new CM_Base_Main_Page");
			owner.mainPage = new RankListScreen2();
			GameUtil.log("after new CM_Base_Main_Page");

			return;
		}

		AppState.hideLoading();
	}
}
