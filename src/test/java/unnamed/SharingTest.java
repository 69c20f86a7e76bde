/*
 * Exercises the sharing page from the seventh menu row: the list of targets and a target's form of
 * two text fields and the 分享 and 取消 buttons. It also covers the posted values, an empty password
 * caught before any request, the keys inside the form, cancel, back, and a login refused once the
 * server forgets its sessions. The tests run in name order on one harness, each from the screen
 * the previous one left.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.net.URL;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * 分享: the targets, a target's login form and its submit, an empty password refused, the form's
 * keys, cancel, a login the server refuses (its session lost), and back.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SharingTest {
	/**
	 * The two targets as the list shows them; several tests expect to be back on this list.
	 */
	static final String LIST = "新浪微博\n腾讯微博\n";

	@BeforeClass
	public static void start() throws Exception {
		Harness.start("platform");
		Harness.press("SOFT1", "DOWN", "DOWN", "DOWN", "DOWN", "DOWN", "DOWN", "SELECT");
	}

	static SharingScreen page() {
		return (SharingScreen) Harness.screen();
	}

	@Test
	public void a_loginToATargetReachesItsAddressAndTheListReturns() throws Exception {
		assertEquals(LIST, Harness.texts(page()));
		assertTrue(Harness.received().endsWith("GET /op/games/1001/sharing/sharing_menu_list\n"));
		// Empty fields show no text, so a fresh form reads as just its two buttons.
		Harness.press("DOWN", "SELECT");
		assertEquals("分享\n取消\n", Harness.texts(page()));
		Harness.press("SELECT");
		Harness.type("tom", true);
		Harness.press("DOWN", "SELECT");
		Harness.type("a+b&c", true);
		// The password shows one * per character: five for a+b&c.
		assertEquals("tom\n*****\n分享\n取消\n", Harness.texts(page()));
		Harness.press("DOWN", "SELECT");
		// the server's line shows the values it decoded
		assertTrue(Harness.received().endsWith("POST /op/games/1001/sharing/qq name=tom&password=a+b&c&source=qq\n"));
		// After the post the page returns to the list, with the list focused.
		assertEquals(LIST, Harness.texts(page()));
		assertTrue(page().listPanel.focused);
	}

	@Test
	public void b_emptyPasswordIsRefusedAndTheFormKeysMove() throws Exception {
		// This reopens the first target's form, as the later checks on sharing/sina show; UP puts
		// the focus on the name field at index 0.
		Harness.press("SELECT", "UP");
		ItemList form = page().formPanel;
		assertEquals(0, form.selectedIndex);
		Harness.press("SELECT");
		Harness.type("tom", true);
		Harness.press("DOWN", "SELECT");
		// Typing with false leaves the password empty, as the next assertion shows, and that sets
		// up the refused submit.
		Harness.type("secret", false);
		assertEquals("tom\n分享\n取消\n", Harness.texts(page()));
		Harness.press("DOWN");
		assertEquals(2, form.selectedIndex);
		Harness.press("SELECT");
		// The phone refuses the empty password with a popup, and nothing is sent to sharing/sina.
		Harness.waitFor(() -> AppState.popups[1] != null, 5000);
		assertTrue(Harness.texts(AppState.popups[1]).replace("\n", "").startsWith("用户名或者密码不能为空！！"));
		Harness.press("SELECT");
		assertFalse(Harness.received().contains("sharing/sina"));
		// RIGHT and LEFT step between the two buttons at indexes 2 and 3, and UP from a button
		// goes to the password field at index 1.
		Harness.press("RIGHT");
		assertEquals(3, form.selectedIndex);
		Harness.press("LEFT");
		assertEquals(2, form.selectedIndex);
		Harness.press("RIGHT", "UP");
		assertEquals(1, form.selectedIndex);
	}

	@Test
	public void c_cancelReturnsToTheList() throws Exception {
		// From index 1, DOWN reaches 分享 and RIGHT reaches 取消, whose SELECT returns to the list
		// without a request.
		Harness.press("DOWN", "RIGHT", "SELECT");
		assertEquals(LIST, Harness.texts(page()));
		assertFalse(Harness.received().contains("sharing/sina"));
	}

	@Test
	public void d_backFromTheFormOpensSharingAgainThenHome() throws Exception {
		// SOFT2 on the form reloads the sharing list from the server; a second SOFT2 goes home.
		Harness.press("SELECT", "SOFT2");
		assertEquals(LIST, Harness.texts(page()));
		assertTrue(Harness.received().endsWith("GET /op/games/1001/sharing/sharing_menu_list\n"));
		Harness.press("SOFT2");
		assertTrue(Harness.screen() instanceof RankListScreen2);
	}

	@Test
	public void e_aRefusedLoginKeepsTheForm() throws Exception {
		// The menu is still on 分享.
		Harness.press("SOFT1", "SELECT", "SELECT", "SELECT");
		Harness.type("tom", true);
		Harness.press("DOWN", "SELECT");
		Harness.type("secret", true);
		// The reset drops the session just before the submit, so the login is refused and the form
		// stays focused with both fields filled.
		new URL("http://127.0.0.1:" + Harness.port + "/stub/reset").openStream().close();
		Harness.press("DOWN", "SELECT");
		assertEquals("POST /op/games/1001/sharing/sina name=tom&password=secret&source=sina\n", Harness.received());
		assertEquals("tom\n******\n分享\n取消\n", Harness.texts(page()));
		assertTrue(page().formPanel.focused);
	}
}
