package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import java.net.ServerSocket;

import org.junit.Test;

/**
 * Starting while the server cannot be reached ends the loading, as MainPageLoader's failure path
 * says, and the frames go on.
 */
public class ServerDownTest {
	@Test
	public void startWithoutServerEndsTheLoading() throws Exception {
		int closed;
		try (ServerSocket s = new ServerSocket(0)) {
			closed = s.getLocalPort();
		}
		Harness.startMidlet(closed, "platform");
		Harness.waitFor(() -> GameCanvas.frameCount > 30, 30000);
		Harness.waitIdle();
		int frames = GameCanvas.frameCount;
		Harness.sleep(500);
		assertFalse(GameCanvas.frameCount == frames);
		assertNull(AppState.session);
		assertNull(Harness.screen());
	}
}
