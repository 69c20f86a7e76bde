/*
 * Drives the friend screens by key presses against the stub server, with tests run in name order
 * so each starts where the last one left focus and data. Assertions compare the newline-joined
 * widget texts from Harness.texts with the request log from Harness.received. The server keeps its
 * state across tests: the friend deleted in c_ stays gone, and the requester accepted in d_ shows
 * as a friend in e_.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * Friends (menu 好友): the list and its pages, a friend's page, delete, the request tab (accept,
 * ignore), adding a friend by id, and the keys back to the tab bar.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class FriendsTest {
	/**
	 * This is the prefix of the POST lines the server logs for friend actions. The action name and
	 * its id follow, as in OP + "remove id=10002".
	 */
	static final String OP = "POST /op/games/1001/friends/";

	@BeforeClass
	public static void start() throws Exception {
		Harness.start("platform");
	}

	static String shown() {
		return Harness.texts(Harness.screen());
	}

	static boolean tabsFocused() {
		// Reads the private tabBar of the shown screen by reflection, which fails with a
		// RuntimeException if that screen is not a FriendListScreen.
		return ((ItemList) Harness.field(FriendListScreen.class, Harness.screen(), "tabBar")).focused;
	}

	@Test
	public void a_menuShowsFriendsAndPages() throws Exception {
		// From home, SOFT1 opens the menu, two DOWNs reach its third entry, 好友, and SELECT opens
		// the friend list.
		Harness.press("SOFT1", "DOWN", "DOWN", "SELECT");
		assertTrue(shown(), shown().startsWith("添加好友\n好友列表\n好友请求\n小红\n北京北京\n发信息\n查看\n删除\n小刚\n"));
		assertTrue(shown(), shown().endsWith("小龙\n陕西西安\n发信息\n查看\n删除\n1/2\n下一页\n"));
		// Eleven DOWNs move focus to the page controls under page 1's rows, and SELECT on 下一页
		// fetches page 2 with size 10.
		Harness.press("DOWN", "DOWN", "DOWN", "DOWN", "DOWN", "DOWN", "DOWN", "DOWN", "DOWN", "DOWN", "DOWN", "SELECT");
		assertTrue(Harness.received().contains("GET /op/games/1001/friends page=2&size=10"));
		assertTrue(shown(), shown().endsWith("好友请求\n小梅\n云南昆明\n发信息\n查看\n删除\n小杰\n辽宁大连\n发信息\n查看\n删除\n2/2\n上一页\n"));
		// On page 2 the controls show 上一页, and choosing it brings back page 1, which starts with
		// 小红 again.
		Harness.press("DOWN", "DOWN", "SELECT");
		assertTrue(shown(), shown().contains("好友请求\n小红\n") && shown().endsWith("1/2\n下一页\n"));
	}

	@Test
	public void b_viewShowsTheFriendsPage() throws Exception {
		Harness.press("RIGHT", "SELECT");
		assertTrue(Harness.screen() instanceof Navigation);
		assertEquals("好友首页", Harness.screen().title);
		assertEquals("小红\n北京北京\n签名:天天向上\n分数:800\n", shown());
		Harness.press("SOFT2");
		assertTrue(Harness.screen() instanceof FriendListScreen);
	}

	@Test
	public void c_deleteAsksCancelKeepsOkRemoves() throws Exception {
		// DOWN, RIGHT, RIGHT reach 删除. Its confirm dialog sits in popups[1] over the list rather
		// than replacing the screen.
		Harness.press("DOWN", "RIGHT", "RIGHT", "SELECT");
		assertEquals("确认删除?\n确定\n取消\n", Harness.texts(AppState.popups[1]));
		// RIGHT then SELECT chooses 取消, so the dialog closes, no remove is sent and 小红 stays.
		Harness.press("RIGHT", "SELECT");
		assertNull(AppState.popups[1]);
		assertFalse(Harness.received().contains(OP + "remove"));
		assertTrue(shown().contains("小红"));
		// SELECT reopens the dialog and the second SELECT takes 确定. The log must end with the
		// remove followed by a reload of page 1.
		Harness.press("SELECT", "SELECT");
		assertTrue(Harness.received().endsWith(OP + "remove id=10002\nGET /op/games/1001/friends page=1&size=10\n"));
		assertTrue(shown(), shown().startsWith("添加好友\n好友列表\n好友请求\n小刚\n") && !shown().contains("小红"));
	}

	@Test
	public void d_requestTabAcceptsAndIgnores() throws Exception {
		// UP from the list gives focus back to the tab bar, and RIGHT there switches to the
		// request tab and loads page 1 of it.
		Harness.press("UP");
		assertTrue(tabsFocused());
		Harness.press("RIGHT");
		assertTrue(Harness.received().endsWith("GET /op/games/1001/friend_requests page=1&size=10\n"));
		assertTrue(shown(), shown().contains("好友请求\n张伟\n河南郑州\n添加\n拒绝\n王芳\n"));
		// SELECT on 添加 under the first requester accepts id 20001 and drops that row.
		Harness.press("DOWN", "SELECT");
		assertTrue(Harness.received().contains(OP + "accept id=20001\n"));
		assertTrue(shown(), shown().contains("好友请求\n王芳\n") && !shown().contains("张伟"));
		// 拒绝 asks for confirmation, and 确定 sends remove, the same action used to delete a friend.
		Harness.press("RIGHT", "SELECT");
		assertEquals("确认忽略?\n确定\n取消\n", Harness.texts(AppState.popups[1]));
		Harness.press("SELECT");
		assertTrue(Harness.received().contains(OP + "remove id=20002\n"));
		assertTrue(shown(), shown().contains("好友请求\n李娜\n") && !shown().contains("王芳"));
	}

	@Test
	public void e_addFriendById() throws Exception {
		// Three UPs reach 添加好友 at the top. type() fills the open text input and presses 确定.
		Harness.press("UP", "UP", "UP", "SELECT");
		Harness.type("30001", true);
		assertTrue(Harness.received().contains(OP + "add id=30001\n"));
		// back on the friend list, where the accepted requester is now a friend
		assertTrue(shown(), shown().contains("好友请求\n张伟\n河南郑州\n发信息\n"));
	}

	@Test
	public void f_emptyRequestListUpReturnsToTabsAndBackGoesHome() throws Exception {
		// Removes ids 20003 to 20012 through AppState, with 20001 and 20002 already handled in d_,
		// so the reloaded request tab has no rows.
		for (int id = 20003; id <= 20012; id++) {
			AppState.removeFriend("" + id);
		}
		// With no rows, focus stays off the tab bar, and only UP brings it back.
		Harness.press("RIGHT", "DOWN", "SELECT");
		assertTrue(shown(), shown().endsWith("好友请求\n暂无数据\n"));
		assertFalse(tabsFocused());
		Harness.press("UP");
		assertTrue(tabsFocused());
		// SOFT2 on the friend screen goes back to the home screen.
		Harness.press("SOFT2");
		assertTrue(Harness.screen() instanceof RankListScreen2);
	}
}
