/*
 * Checks the platform-mode home page: the player's name, edit link and place, and the player feed
 * loaded from page 1. It also checks the session from the login, UP and DOWN moving the focus
 * between the title bar, the tabs and the feed, and the right soft key stopping the game.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The start in platform mode: the home page with the logged-in player and the player feed, the
 * keys between its parts, and leaving the platform.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class StartTest {
	@BeforeClass
	public static void start() throws Exception {
		Harness.start("platform");
	}

	@Test
	public void a_homePageShowsPlayerAndPlayerFeed() throws Exception {
		RankListScreen2 home = (RankListScreen2) Harness.screen();
		String shown = Harness.texts(home);
		assertTrue(shown, shown.startsWith("小明\n(修改)\n广东深圳\n"));
		assertTrue(shown, shown.contains("玩家动态\n好友动态\n小红 得了 800 分\n"));
		assertTrue(Harness.received().contains("GET /op/games/1001/feed/player page=1&size=10"));
		assertEquals("S1", AppState.session);
	}

	@Test
	public void b_upAndDownMoveBetweenTitleTabsAndFeed() throws Exception {
		RankListScreen2 home = (RankListScreen2) Harness.screen();
		Harness.press("UP");
		assertTrue(home.titleBar.cell.focused);
		// From the title bar, two DOWNs pass the tabs and land on the first feed row.
		Harness.press("DOWN", "DOWN");
		assertTrue(home.rankList.focused);
		assertEquals(0, home.rankList.selectedIndex);
		Harness.press("DOWN");
		assertEquals(1, home.rankList.selectedIndex);
		Harness.press("UP", "UP");
		assertFalse(home.rankList.focused);
	}

	/**
	 * Named with z_ so that it runs last, since it ends the MIDlet that the other tests use.
	 */
	@Test
	public void z_rightSoftKeyLeavesThePlatform() throws Exception {
		Harness.press("SOFT2");
		assertTrue(GameCanvas.stopped);
		assertFalse(AppState.active);
	}
}
