package unnamed;

final class ConfirmDeleteDialog extends ConfirmDialog {
    private FriendListScreen owner;

    ConfirmDeleteDialog(FriendListScreen owner) {
	this.owner = owner;
    }

    /**
     * Only OK (result 1) removes the chosen friend and reloads the friend page.
     */
    public final void onConfirm() {
	if (this.result == 1) {
	    AppState.removeFriend(FriendListScreen.selectedItem.openId);
	    this.owner.reloadFriendPage();
	}
    }
}
