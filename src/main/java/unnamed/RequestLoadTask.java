package unnamed;

/**
 * Reloads the friend-request page away from the calling thread. The new list keeps the focus of
 * the one it replaces: on the first visit from the tab bar the tab bar keeps the keys. Hides the
 * loading indicator at the end.
 */
final class RequestLoadTask extends Thread {
	private FriendListScreen owner;

	RequestLoadTask(FriendListScreen owner) {
		this.owner = owner;
	}

	public final void run() {
		boolean focused = owner.requestMenu != null && owner.requestMenu.focused;
		FriendListScreen.refreshRequestData(owner);
		owner.widgets.removeElement(owner.friendMenu);
		owner.widgets.removeElement(owner.requestMenu);
		owner.buildRequestMenu();
		owner.widgets.addElement(owner.requestMenu);
		owner.friendMenu.focused = false;
		owner.requestMenu.focused = focused;
		if (focused) {
			owner.requestMenu.activate();
		}
		AppState.hideLoading();
	}
}
