/*
 * Fetches the current page of the single ranking on a worker, replaces the rank panel with a
 * rebuilt, focused one, and hides the loading indicator.
 */
package unnamed;

final class SingleRankLoader extends Thread {
	private SingleRankScreen owner;
	SingleRankLoader(SingleRankScreen owner) {
		this.owner = owner;
	}
	public final void run() {
		SingleRankScreen.reloadRankData(this.owner);
		this.owner.widgets.removeElement(this.owner.rankPanel);
		SingleRankScreen.rebuildRankPanel(this.owner);
		this.owner.addWidget(this.owner.rankPanel);
		this.owner.rankPanel.focused=true;
		this.owner.rankPanel.activate();
		AppState.hideLoading();
	}
}
