package unnamed;

/**
 * A challenge (state 32): sends it against player openId in the ranking userName and shows the
 * server's answer; back returns to the ranking it came from, state mode (11 or 12).
 */
public final class ResultScreen extends BaseScreen {
	public static int mode;
	public static String openId;
	/**
	 * The id of the ranking the challenge is in.
	 */
	public static String userName;

	public ResultScreen() {
		title = "发起挑战";
		screenType = 2;
		Cell answer = Cell.create(AppState.challenge(openId, userName), width - 20, GameUtil.defaultFont);
		answer.setBounds(x + 10, y + 10, width - 20, answer.contentHeight);
		addWidget(answer);
	}

	public final void onBack() {
		AppState.navigator.nextState = mode;
	}
}
