/*
 * Drives the account-settings page with key presses and checks both the page's texts and the
 * requests the stub server received. The tests run in name order and share one screen, so each one
 * starts where the previous one left off, and reordering or renaming them breaks the chain.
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
 * 账户设置: the groups, allowing and refusing a plain setting, binding an account through its
 * form, refusing an empty password, the form's keys and cancel, unbinding, back, and a bind the
 * server refuses (its session lost).
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class AccountSettingTest {
	@BeforeClass
	public static void start() throws Exception {
		Harness.start("platform");
		// From the home screen, the menu key and five DOWNs reach 账户设置.
		Harness.press("SOFT1", "DOWN", "DOWN", "DOWN", "DOWN", "DOWN", "SELECT");
	}

	static AccountSettingPage page() {
		return (AccountSettingPage) Harness.screen();
	}

	/**
	 * The one selectable action (允许 or 拒绝) of a row of the settings.
	 */
	static String action(int row) {
		// Takes the cell of the given settings row and returns the text of its first selectable
		// item.
		Cell cell = ((TextAreaListItem) page().detailForm.items.elementAt(row)).textArea;
		return ((TextItem) cell.items.elementAt(0)).text;
	}

	@Test
	public void a_plainSettingFlipsAndStaysFlipped() throws Exception {
		// The page opens on the list of groups; SELECT opens the first one and fetches its detail.
		assertEquals("隐私设置\n帐号绑定\n", Harness.texts(page()));
		Harness.press("SELECT");
		assertTrue(Harness.received().endsWith("POST /op/games/1001/bind/detail group=1\n"));
		assertEquals("允许陌生人加我为好友\n允许\n拒绝\n公开我的游戏动态\n允许\n拒绝\n", Harness.texts(page()));
		// Each row offers the opposite of its current value, so an allowed setting offers 拒绝.
		assertEquals("拒绝", action(0));
		assertEquals("允许", action(1));
		Harness.press("SELECT");
		// A change is posted and then the group is fetched again, which flips the offered action.
		assertTrue(Harness.received().endsWith("POST /op/games/1001/bind/setting id=101&value=0\n"
				+ "POST /op/games/1001/bind/detail group=1\n"));
		assertEquals("允许", action(0));
		Harness.press("SELECT");
		assertTrue(Harness.received().contains("bind/setting id=101&value=1\n"));
		assertEquals("拒绝", action(0));
	}

	@Test
	public void b_emptyPasswordIsRefusedAndCancelShowsTheSettings() throws Exception {
		Harness.press("SOFT2", "DOWN", "SELECT");
		// An unbound account offers 允许, and choosing it opens the bind form.
		assertEquals("新浪微博\n允许\n拒绝\n", Harness.texts(page()));
		assertEquals("允许", action(0));
		Harness.press("SELECT", "UP");
		ItemList form = page().mainForm;
		assertEquals(0, form.selectedIndex);
		Harness.press("SELECT");
		Harness.type("weibo", true);
		Harness.press("DOWN", "DOWN");
		assertEquals(2, form.selectedIndex);
		Harness.press("SELECT");
		// Only the name is filled in, so 绑定 shows the empty-field popup and posts nothing.
		Harness.waitFor(() -> AppState.popups[1] != null, 5000);
		assertTrue(Harness.texts(AppState.popups[1]).replace("\n", "").startsWith("用户名或者密码不能为空！！"));
		Harness.press("SELECT");
		assertFalse(Harness.received().contains("bind/submit"));
		// 绑定 and 返回 share one row, so LEFT and RIGHT move between them while UP leaves the row.
		Harness.press("RIGHT");
		assertEquals(3, form.selectedIndex);
		Harness.press("LEFT");
		assertEquals(2, form.selectedIndex);
		Harness.press("RIGHT", "UP");
		assertEquals(1, form.selectedIndex);
		Harness.press("DOWN", "RIGHT", "SELECT");
		assertTrue(Harness.received().endsWith("POST /op/games/1001/bind/detail group=2\n"));
		assertEquals("新浪微博\n允许\n拒绝\n", Harness.texts(page()));
	}

	@Test
	public void c_bindAccount() throws Exception {
		Harness.press("SELECT");
		assertEquals("绑定\n返回\n", Harness.texts(page()));
		Harness.press("SELECT");
		Harness.type("weibo", true);
		Harness.press("DOWN", "SELECT");
		Harness.type("pw1234", true);
		// The password field shows one asterisk per typed character.
		assertEquals("weibo\n******\n绑定\n返回\n", Harness.texts(page()));
		Harness.press("DOWN", "SELECT");
		assertTrue(Harness.received().endsWith("POST /op/games/1001/bind/submit name=weibo&password=pw1234&source=sina&config_id=201\n"
				+ "POST /op/games/1001/bind/detail group=2\n"));
		// After a successful bind the group shows 账号已绑定 and offers 拒绝.
		assertEquals("新浪微博\n允许\n拒绝\n账号已绑定\n", Harness.texts(page()));
		assertEquals("拒绝", action(0));
	}

	@Test
	public void d_refuseUnbindsTheAccount() throws Exception {
		Harness.press("SELECT");
		// Refusing posts value 0 for config 201, the id the bind form used.
		assertTrue(Harness.received().endsWith("POST /op/games/1001/bind/setting id=201&value=0\n"
				+ "POST /op/games/1001/bind/detail group=2\n"));
		assertEquals("新浪微博\n允许\n拒绝\n", Harness.texts(page()));
	}

	@Test
	public void e_backFromTheFormGoesToTheGroupsOnceThenHome() throws Exception {
		// Back from the form skips the group detail, and a second back leaves for the home screen.
		Harness.press("SELECT", "SOFT2");
		assertEquals("隐私设置\n帐号绑定\n", Harness.texts(page()));
		Harness.press("SOFT2");
		assertTrue(Harness.screen() instanceof RankListScreen2);
	}

	@Test
	public void f_aRefusedBindKeepsTheForm() throws Exception {
		// The menu is still on 账户设置.
		Harness.press("SOFT1", "SELECT", "DOWN", "SELECT", "SELECT", "SELECT");
		Harness.type("weibo", true);
		Harness.press("DOWN", "SELECT");
		Harness.type("pw1234", true);
		// Resets the stub server, dropping the session so that it refuses the bind.
		new URL("http://127.0.0.1:" + Harness.port + "/stub/reset").openStream().close();
		Harness.press("DOWN", "SELECT");
		assertEquals("POST /op/games/1001/bind/submit name=weibo&password=pw1234&source=sina&config_id=201\n", Harness.received());
		assertEquals("weibo\n******\n绑定\n返回\n", Harness.texts(page()));
		// The refused submit is not followed by a fetch of the group, and the filled form keeps
		// the keys.
		assertTrue(page().mainForm.focused);
	}
}
