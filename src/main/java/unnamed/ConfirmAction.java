/*
 * Confirmation dialog that, when OK was chosen (result 1), runs its DetailScreen's delete.
 */
package unnamed;

final class ConfirmAction extends ConfirmDialog {
    private DetailScreen owner;

    ConfirmAction(DetailScreen owner) {
	this.owner = owner;
    }

    public final void onConfirm() {
	if (this.result == 1) {
	    DetailScreen.confirmDelete(this.owner);
	}
    }
}
