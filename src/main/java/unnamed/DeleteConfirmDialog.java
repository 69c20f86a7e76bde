package unnamed;

final class DeleteConfirmDialog extends ConfirmDialog {
    private MessageDetailScreen owner;

    DeleteConfirmDialog(MessageDetailScreen owner) {
	this.owner = owner;
    }

    /**
     * Only OK (result 1) deletes the message shown.
     */
    public final void onConfirm() {
	if (this.result == 1) {
	    MessageDetailScreen.deleteMessage(this.owner);
	}
    }
}
