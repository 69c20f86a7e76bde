/*
 * Refreshes a DetailScreen off the UI thread. It clears the cached messages, rebuilds the items
 * and re-adds primaryList with focus while any secondaryList loses focus, then hides the loading
 * indicator.
 */
package unnamed;

final class ReloadThread extends Thread {
    private DetailScreen owner;

    ReloadThread(DetailScreen owner) {
	this.owner = owner;
    }

    public final void run() {
	DetailScreen.cachedMessages = null;
	DetailScreen.clearCache();
	this.owner.widgets.removeElement(this.owner.primaryList);
	this.owner.widgets.removeElement(this.owner.secondaryList);
	this.owner.buildItems();

	this.owner.addWidget(this.owner.primaryList);
	if (this.owner.secondaryList != null) {
	    this.owner.secondaryList.focused = false;
	}
	this.owner.primaryList.focused = true;
	this.owner.primaryList.refresh();
	AppState.hideLoading();
    }
}
