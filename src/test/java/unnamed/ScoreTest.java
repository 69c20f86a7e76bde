/*
 * Checks the achievements page and the score upload, with PointsUploadTask run directly on the
 * test thread. The 650 upload is posted, opens a popup in slot 1 and shows up in the achievements
 * and the overall ranking; the lower 200 upload opens none. Without a session, the task logs in
 * again instead of sending the score. The tests run in name order on one harness.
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
 * Achievements (menu 我的成就) and the game's score upload, as a game calls it.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ScoreTest {
	@BeforeClass
	public static void start() throws Exception {
		Harness.start("platform");
	}

	@Test
	public void a_achievementsAchievedFirstScrollAndBack() throws Exception {
		Harness.press("SOFT1", "DOWN", "SELECT");
		assertEquals("我的成就", Harness.screen().title);
		// Reached entries show their points and the time they were reached; the others show what
		// they need.
		assertEquals("初出茅庐\n10\n2024-05-18\n渐入佳境\n20\n2024-05-19\n高手风范\n得分达到 600 分\n一代宗师\n得分达到 1000 分\n",
				Harness.texts(Harness.screen()));
		ItemList pane = (ItemList) Harness.field(AchievementScreen.class, Harness.screen(), "pane");
		// Four DOWNs move into the pane and down to its fourth entry; four UPs bring the focus
		// back to the menu, which still selects row 1.
		Harness.press("DOWN", "DOWN", "DOWN", "DOWN");
		assertTrue(pane.focused);
		assertEquals(3, pane.selectedIndex);
		Harness.press("UP", "UP", "UP", "UP");
		assertFalse(pane.focused);
		assertEquals(1, AppState.menuList.selectedIndex);
		// Going home resets the menu's selection to its first row.
		Harness.press("SOFT2");
		assertTrue(Harness.screen() instanceof RankListScreen2);
		assertEquals(0, AppState.menuList.selectedIndex);
	}

	@Test
	public void b_uploadRecordsScoreAndShowsBandCode() throws Exception {
		new PointsUploadTask(null, 650, AppState.user.openId).run();
		assertTrue(Harness.received().endsWith("POST /op/games/1001/score score=650\n"));
		assertTrue(GameCanvas2.scoreUploaded);
		// The popup shows a code and its two buttons; SELECT closes it, so the popups[1] check
		// after the 200 upload means no new popup opened.
		assertEquals("2538\n确定\n取消\n", Harness.texts(AppState.popups[1]));
		Harness.press("SELECT");
		new PointsUploadTask(null, 200, AppState.user.openId).run();
		assertTrue(Harness.received().endsWith("score=200\n"));
		assertNull(AppState.popups[1]);
		// At 650 the player passes the 600 of 高手风范, so that entry now shows points, while the 1000
		// one stays open.
		Harness.press("SOFT1", "DOWN", "SELECT");
		String s = Harness.texts(Harness.screen());
		assertTrue(s, s.contains("渐入佳境\n20\n2024-05-19\n高手风范\n30\n") && s.endsWith("\n一代宗师\n得分达到 1000 分\n"));
		// Home, menu and two SELECTs open the overall ranking, where the uploaded 650 puts the
		// player seventh, below 680.
		Harness.press("SOFT2", "SOFT1", "SELECT", "SELECT");
		s = Harness.texts(Harness.screen());
		assertTrue(s, s.contains("\n6.王芳\n(河北 石家庄)\n  分数:680\n发起挑战\n7.小明\n(广东 深圳)\n  分数:650\n8.小丽\n"));
	}

	@Test
	public void c_withoutSessionReconnectsInsteadOfUploading() throws Exception {
		String url = AppState.serverUrl;
		// Port 1 on the local host is expected to refuse connections, so neither task reaches a
		// server and the log keeps its length.
		AppState.serverUrl = "http://127.0.0.1:1";
		AppState.session = null;
		GameCanvas2.scoreUploaded = false;
		int before = Harness.received().length();
		new PointsUploadTask(null, 700, AppState.user.openId).run();
		new DelayedCheckTask(null).run();
		assertNull(AppState.session);
		assertEquals(before, Harness.received().length());
		AppState.serverUrl = url;
		// With the address restored, the upload only logs in again: the score is not sent and
		// scoreUploaded stays false.
		new PointsUploadTask(null, 700, AppState.user.openId).run();
		assertTrue(Harness.received().substring(before).startsWith("POST /op/games/1001/login game=1001\n"));
		assertFalse(Harness.received().contains("score=700"));
		assertFalse(GameCanvas2.scoreUploaded);
		AppState.session = null;
		// The session is cleared once more after that login, and DelayedCheckTask connects again,
		// as isConnected shows.
		new DelayedCheckTask(null).run();
		assertTrue(SessionCheck.isConnected());
	}
}
