package unnamed;

final class ReloadThread extends Thread {
    private DetailScreen owner;

    ReloadThread(DetailScreen owner) {
	this.owner = owner;
    }

    public final void run() {
	// Caches are cleared before buildItems so the items are rebuilt from fresh data.
	DetailScreen.cachedMessages = null;
	DetailScreen.clearCache();
	this.owner.items.removeElement(this.owner.primaryList);
	this.owner.items.removeElement(this.owner.secondaryList);
	this.owner.buildItems();

	this.owner.add(this.owner.primaryList);
	// Only primaryList is re-added. secondaryList may be null and is just deactivated.
	if (this.owner.secondaryList != null) {
	    this.owner.secondaryList.active = false;
	}
	this.owner.primaryList.active = true;
	this.owner.primaryList.refresh();
	AppState.refresh();
    }
}
