package unnamed;

//好友数据加载线程类
final class FriendRankLoader extends Thread {
	private RankListScreen owner;
	FriendRankLoader(RankListScreen rankListScreen) {
		this.owner = rankListScreen;
	}
	/**
	 * Clears friendList, fetches the page, and swaps in a freshly built panel, leaving both panels
	 * unfocused.
	 */
	public final void run() {
		this.owner.friendList=null;
		RankListScreen.loadFriendData(this.owner);
		this.owner.widgets.removeElement(this.owner.overallPanel);
		this.owner.widgets.removeElement(this.owner.friendPanel);
		RankListScreen.rebuildFriend(this.owner);
		this.owner.addWidget(this.owner.friendPanel);
		if(this.owner.overallPanel!=null){
			this.owner.overallPanel.focused = false;
		}
		this.owner.friendPanel.focused = false;
		NetworkApi.hideLoading();
	}

}
