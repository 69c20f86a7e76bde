/*
 * Reloads a DetailScreen's system messages off the UI thread and rebuilds them through
 * resetSysMsg. It then shows secondaryList with focus, unfocuses any primaryList and hides the
 * loading indicator.
 */
package unnamed;

final class SysMsgReloadThread extends Thread {
    private DetailScreen owner;

    SysMsgReloadThread(DetailScreen owner) {
	this.owner = owner;
    }

    public final void run() {
	// hasPrimary decides which cached system-message list is cleared before loadSysMsg runs.
	if (DetailScreen.hasPrimary(this.owner)) {
	    DetailScreen.cachedSysMsg = null;
	} else {
	    DetailScreen.primarySysMsg = null;
	}

	GameUtil.log("this is reloadSysMsg");
	DetailScreen.loadSysMsg(this.owner);
	GameUtil.log("this is reloadSysMsg");
	this.owner.widgets.removeElement(this.owner.primaryList);
	this.owner.widgets.removeElement(this.owner.secondaryList);

	DetailScreen.resetSysMsg(this.owner);
	this.owner.addWidget(this.owner.secondaryList);
	if (this.owner.primaryList != null) {
	    this.owner.primaryList.focused = false;
	}
	this.owner.secondaryList.focused = true;
	this.owner.secondaryList.refresh();
	AppState.hideLoading();
    }
}
