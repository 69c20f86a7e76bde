/*
 * Reloads the static overall ranking page on a background thread, replaces whichever ranking panel
 * is shown with a rebuilt overall panel, focuses and activates it, then hides the loading
 * indicator the caller showed.
 */
package unnamed;

//总排行数据加载类
final class OverallRankLoader extends Thread {
	private RankListScreen owner;

	OverallRankLoader(RankListScreen rankListScreen) {
		this.owner = rankListScreen;
	}

	public final void run() {
		RankListScreen.overallList=null;
		//数据的加载
		RankListScreen.reloadOverall();
		this.owner.widgets.removeElement(this.owner.friendPanel);
		this.owner.widgets.removeElement(this.owner.overallPanel);
		RankListScreen.rebuildOverall(this.owner);
		this.owner.addWidget(this.owner.overallPanel);
		if(this.owner.friendPanel!=null){
			this.owner.friendPanel.focused = false;
		}
		this.owner.overallPanel.focused = true;
		this.owner.overallPanel.activate();
		AppState.hideLoading();
	}
}
