/*
 * Refreshes a PlayerListScreen off the UI thread. Clearing players forces loadPlayers to fetch
 * again, and the list is then rebuilt, re-added and focused before loading is hidden.
 */
package unnamed;

final class ListRefreshThread extends Thread {
    private PlayerListScreen owner;

    ListRefreshThread(PlayerListScreen owner) {
	this.owner = owner;
    }

    public final void run() {
	this.owner.players = null;
	PlayerListScreen.reloadPlayers(this.owner);
	this.owner.widgets.removeElement(this.owner.list);
	PlayerListScreen.rebuildList(this.owner);
	this.owner.addWidget(this.owner.list);
	this.owner.list.focused = true;
	this.owner.list.refresh();
	AppState.hideLoading();
    }
}
