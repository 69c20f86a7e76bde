package unnamed;

final class DelayedCheckTask implements Runnable {
    DelayedCheckTask(GameCanvas2 canvas) {
    }

    /**
     * Forwards to the score service only without network, then waits one second either way.
     */
    public final void run() {
    	if(!GameCanvas2.isNetworkAvailable()){
    		GameCanvas2.forwardToScoreService();
    	}
        try {
            Thread.sleep(1000L);
        } catch (final InterruptedException ignored) {
        }
    }
}
