package unnamed;

final class DelayedCheckTask implements Runnable {
    DelayedCheckTask(GameCanvas2 canvas) {
    }

    /**
     * Reconnects only without a session, then waits one second either way.
     */
    public final void run() {
    	if(!SessionCheck.isConnected()){
    		AppState.connect();
    	}
        try {
            Thread.sleep(1000L);
        } catch (final InterruptedException ignored) {
        }
    }
}
