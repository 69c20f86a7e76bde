package unnamed;

/**
 * Loads the friend feed away from the calling thread, then rebuilds the friend list and hides the
 * loading indicator that openFriendPage showed. The new list keeps the focus of the one it
 * replaces, so paging inside it leaves the keys there; on the first visit the tabs keep them.
 */
final class LoadThread extends Thread {
    private RankListScreen2 owner;

    LoadThread(RankListScreen2 screen) {
        this.owner = screen;
    }

    public final void run() {
        boolean focused = this.owner.friendList != null && this.owner.friendList.focused;
        RankListScreen2.loadFriendData(this.owner);
        this.owner.widgets.removeElement(this.owner.rankList);
        this.owner.widgets.removeElement(this.owner.friendList);
        RankListScreen2.rebuildFriendList(this.owner);
        this.owner.addWidget(this.owner.friendList);
        this.owner.friendList.focused = focused;
        this.owner.rankList.focused = false;
        this.owner.friendList.refresh();
        AppState.hideLoading();
    }
}
