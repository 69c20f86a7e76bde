package unnamed;

/**
 * Reloads the friend page away from the calling thread and shows it focused; it runs from inside
 * the friend list (paging, a delete). Hides the loading indicator at the end.
 */
final class PageLoadTask extends Thread {
	private FriendListScreen owner;

	PageLoadTask(FriendListScreen owner) {
		this.owner = owner;
	}

	public final void run() {
		FriendListScreen.refreshFriendData(owner);
		owner.widgets.removeElement(owner.requestMenu);
		owner.widgets.removeElement(owner.friendMenu);
		owner.buildFriendMenu();
		owner.widgets.addElement(owner.friendMenu);
		if (owner.requestMenu != null) {
			owner.requestMenu.focused = false;
		}
		owner.friendMenu.focused = true;
		owner.friendMenu.activate();
		AppState.hideLoading();
	}
}
