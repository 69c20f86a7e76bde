package unnamed;

final class ConfirmIgnoreDialog extends ConfirmDialog {
    private FriendListScreen owner;

    ConfirmIgnoreDialog(FriendListScreen owner) {
	this.owner = owner;
    }

    /**
     * Only OK (result 1) turns the chosen request down and reloads the request page.
     */
    public final void onConfirm() {
	if (this.result == 1) {
	    FriendListScreen.deleteFriend(this.owner, FriendListScreen.selectedItem);
	}
    }
}
