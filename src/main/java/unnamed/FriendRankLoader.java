package unnamed;

//好友数据加载线程类
final class FriendRankLoader extends Thread {
	private RankListScreen owner;
	FriendRankLoader(RankListScreen rankListScreen) {
		this.owner = rankListScreen;
	}
	/**
	 * Clears friendList, fetches the page, and swaps in a freshly built panel; the new panel keeps
	 * the old one's focus, so paging inside it keeps the keys there.
	 */
	public final void run() {
		this.owner.friendList=null;
		boolean focused = this.owner.friendPanel != null && this.owner.friendPanel.focused;
		RankListScreen.loadFriendData(this.owner);
		this.owner.widgets.removeElement(this.owner.overallPanel);
		this.owner.widgets.removeElement(this.owner.friendPanel);
		RankListScreen.rebuildFriend(this.owner);
		this.owner.addWidget(this.owner.friendPanel);
		if(this.owner.overallPanel!=null){
			this.owner.overallPanel.focused = false;
		}
		this.owner.friendPanel.focused = focused;
		AppState.hideLoading();
	}

}
