package unnamed;

/**
 * Builds one screen off the UI thread; the constructor marks loading and starts the thread at
 * once.
 */
final class PageLoader extends Thread
{
	private AppState game;
	private byte     type;
	public PageLoader(AppState g, byte type)
	{
		game = g;
		this.type = type;
		AppState.showLoading();
		start();
	}

	public final void run()
	{
		try {
			switch (type) {
			case 0:
				AppState.setScreen(new RankListScreen2());
				break;
			case 12:
				AppState.setScreen(new RankListScreen());
				break;
			case 11:
				AppState.setScreen(new SingleRankScreen());
				break;
			case 8:
				AppState.setScreen(new AccountSettingPage());
				break;
			case 112:
				AppState.setScreen(new PayResultScreen());
				break;
			case 2:
				AppState.setScreen(new AchievementScreen());
				break;
			case 10:
				AppState.setScreen(new SharingScreen());
				break;
			case 7:
				AppState.setScreen(new PlayerListScreen());
				break;
			case 6:
				AppState.setScreen(new DetailScreen());
				break;
			case 5:
				AppState.setScreen(new FriendListScreen());
				break;

			case 1:
				AppState.setScreen(new ConfigListPage());
				break;

			case 3:
				AppState.setScreen(new OptionScreen());
				break;
			case 32:
				AppState.setScreen(new ResultScreen());
				break;

			case 111:
				AppState.setScreen(new Navigation());
				break;
			case 53:
				AppState.setScreen(new ReplayScreen());
				break;
			case 9:
			case 17:
				// Writing to a friend (9) returns to the friend list; a reply (17) returns to the
				// message, as MessageDetailScreen set.
				MessageComposeScreen.mode = type;
				if (type == 9) {
					MessageComposeScreen.resultState = 5;
				}
				AppState.setScreen(new MessageComposeScreen());
				break;
			case 16:
				AppState.setScreen(new MessageDetailScreen());
				break;
			case 52:
				// Adding a friend: the id is typed in the text input (state 10), whose OK sends the
				// request and returns to the friend list.
				AppState.getFlow().setState((byte) 10);
				break;
			}
		} catch (Exception ex) {
			AppState.showMessage("页面加载失败,请重试");
			ex.printStackTrace();
		}
		// Runs after success, failure or an unknown type code, so loading always ends; an unknown
		// code sets no screen.
		AppState.hideLoading();
	}
}
