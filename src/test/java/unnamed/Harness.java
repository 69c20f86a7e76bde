package unnamed;

import static org.junit.Assert.fail;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;

import org.microemu.app.Headless;
import org.microemu.device.DeviceFactory;
import org.microemu.device.j2se.J2SEButton;
import org.microemu.device.j2se.J2SEInputMethod;

/**
 * Starts the stand-in server on a free loopback port and the MIDlet, from its JAD, in the headless
 * emulator of this JVM (surefire gives every test class its own JVM), then drives it as a user:
 * keys, taps and the text input.
 */
final class Harness {
	static int port;

	static void start(String mode) throws Exception {
		startServer();
		startMidlet(port, mode);
		waitFor(() -> AppState.navigator.screen != null, 30000);
		waitIdle();
	}

	static void startServer() throws Exception {
		try (ServerSocket s = new ServerSocket(0)) {
			port = s.getLocalPort();
		}
		final Process server = new ProcessBuilder("java", "stubs/PlatformServer.java", "" + port, "stubs/platform-data.txt")
				.redirectErrorStream(true).redirectOutput(new File("target/stub-" + port + ".log")).start();
		Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
		waitFor(() -> {
			try {
				received();
				return true;
			} catch (Exception e) {
				return false;
			}
		}, 60000);
	}

	/**
	 * Starts the MIDlet with platform.jad, its server address pointed at this port.
	 */
	static void startMidlet(int serverPort, String mode) throws Exception {
		File jad = new File("target/test-" + serverPort + ".jad");
		try (FileWriter out = new FileWriter(jad)) {
			for (String line : Files.readAllLines(Paths.get("platform.jad"))) {
				if (line.startsWith("Platform-Server:")) {
					line = "Platform-Server: http://127.0.0.1:" + serverPort;
				} else if (line.startsWith("Platform-Mode:")) {
					line = "Platform-Mode: " + mode;
				}
				out.write(line + "\n");
			}
		}
		new Thread(() -> Headless.main(new String[] { "--appclassloader", "system", "--rms", "memory",
				"--resizableDevice", "240", "320", "unnamed.PlatformMIDlet", "--propertiesjad", jad.getPath() })).start();
		waitFor(() -> DeviceFactory.getDevice() != null && AppState.canvas != null, 30000);
		waitFor(() -> AppState.navigator != null, 30000);
	}

	static void waitFor(BooleanSupplier condition, long ms) {
		long end = System.currentTimeMillis() + ms;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting");
			}
			sleep(50);
		}
	}

	static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}

	static Object field(Class<?> type, Object owner, String name) {
		try {
			Field f = type.getDeclaredField(name);
			f.setAccessible(true);
			return f.get(owner);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Waits until no page is loading and no navigation is pending, and two frames have passed.
	 */
	static void waitIdle() {
		waitFor(() -> !(Boolean) field(AppState.class, null, "loading") && AppState.navigator.nextState == -1
				&& field(AppState.class, AppState.navigator, "shown") == AppState.navigator.screen, 30000);
		// a frame may be held up (a ConfirmDialog sleeps 600 ms while it is built)
		int frame = GameCanvas.frameCount;
		waitFor(() -> GameCanvas.stopped || GameCanvas.frameCount >= frame + 2, 30000);
		sleep(250);
	}

	/**
	 * Presses and releases the emulator's buttons (UP DOWN LEFT RIGHT SELECT SOFT1 SOFT2), one
	 * frame each, waiting for the MIDlet to settle after each.
	 */
	static void press(String... keys) throws Exception {
		J2SEInputMethod input = (J2SEInputMethod) DeviceFactory.getDevice().getInputMethod();
		for (String key : keys) {
			J2SEButton button = null;
			for (Object b : DeviceFactory.getDevice().getButtons()) {
				if (((J2SEButton) b).getFunctionalName().toString().equals(key)) {
					button = (J2SEButton) b;
				}
			}
			input.buttonPressed(button, '\0');
			sleep(150);
			input.buttonReleased(button, '\0');
			sleep(150);
			waitIdle();
		}
	}

	/**
	 * A tap at (x, y) of the canvas.
	 */
	static void tap(int x, int y) throws Exception {
		Method press = GameCanvas.class.getDeclaredMethod("pointerPressed", int.class, int.class);
		Method release = GameCanvas.class.getDeclaredMethod("pointerReleased", int.class, int.class);
		press.setAccessible(true);
		release.setAccessible(true);
		press.invoke(AppState.canvas, x, y);
		sleep(150);
		release.invoke(AppState.canvas, x, y);
		sleep(150);
		waitIdle();
	}

	/**
	 * Types text into the text input that is open and chooses 确定 (or 取消).
	 */
	static void type(String text, boolean ok) throws Exception {
		InfoEditScreen flow = AppState.getFlow();
		Displayable box = (Displayable) field(InfoEditScreen.class, flow, "textBox");
		Displayable form = (Displayable) field(InfoEditScreen.class, flow, "form");
		Displayable shown = javax.microedition.lcdui.Display.getDisplay(AppState.midlet).getCurrent();
		if (shown == box) {
			flow.getTextBox().setString(text);
		} else {
			flow.getTextField().setString(text);
		}
		if (shown != box && shown != form) {
			fail("the text input is not shown");
		}
		flow.commandAction((Command) field(InfoEditScreen.class, flow, ok ? "okCommand" : "cancelCommand"), shown);
		sleep(250);
		waitIdle();
	}

	static BaseScreen screen() {
		return AppState.navigator.screen;
	}

	/**
	 * Every text a widget shows, one per line.
	 */
	static String texts(Object w) {
		StringBuilder sb = new StringBuilder();
		if (w instanceof BaseScreen) {
			for (Object child : ((BaseScreen) w).widgets) {
				sb.append(texts(child));
			}
		} else if (w instanceof Cell) {
			for (Object node : ((Cell) w).nodes) {
				sb.append(texts(node));
			}
		} else if (w instanceof ItemList) {
			for (Object row : ((ItemList) w).items) {
				sb.append(texts(row));
			}
		} else if (w instanceof TextAreaListItem) {
			sb.append(texts(((TextAreaListItem) w).textArea));
		} else if (w instanceof AvatarItem) {
			sb.append(texts(((AvatarItem) w).cell));
		} else if (w instanceof TextItem && ((TextItem) w).text != null) {
			sb.append(((TextItem) w).text).append('\n');
		}
		return sb.toString();
	}

	/**
	 * What the server has received: one "METHOD path params" line per request.
	 */
	static String received() throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + port + "/stub/received").openConnection();
		StringBuilder sb = new StringBuilder();
		try (BufferedReader in = new BufferedReader(new InputStreamReader(c.getInputStream(), "UTF-8"))) {
			for (String line; (line = in.readLine()) != null;) {
				sb.append(line).append('\n');
			}
		}
		return sb.toString();
	}
}
