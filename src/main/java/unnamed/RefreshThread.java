/*
 * Reloads the player feed off the UI thread: it clears the entries and refetches them, which also
 * updates the static page counters. It then removes both list widgets, rebuilds and adds the
 * player list with focus, unfocuses the friend list if there is one, and hides the loading
 * indicator that openRankPage showed.
 */
package unnamed;

final class RefreshThread extends Thread {
    private RankListScreen2 owner;

    RefreshThread(RankListScreen2 screen) {
        this.owner = screen;
    }

    public final void run() {
        this.owner.rankEntries = null;
        RankListScreen2.refreshRankData(this.owner);
        this.owner.widgets.removeElement(this.owner.rankList);
        this.owner.widgets.removeElement(this.owner.friendList);
        RankListScreen2.rebuildRankList(this.owner);
        this.owner.addWidget(this.owner.rankList);
        this.owner.rankList.focused = true;
        if (this.owner.friendList != null) {
            this.owner.friendList.focused = false;
        }
        this.owner.rankList.refresh();
        AppState.hideLoading();
    }
}
