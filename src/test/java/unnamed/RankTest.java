/*
 * Drives the rankings part of the menu with key presses and checks the texts shown, the screen
 * types and the requests the server logged. The harness starts once for the class. The tests run
 * in name order because each one starts on the screen the previous one left, so a, b, c and d must
 * stay in sequence.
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
 * Rankings (menu 排行): the catalogue, a single ranking, the overall and friend rankings, their
 * pages both ways, 发起挑战 and the way back from each.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class RankTest {
	@BeforeClass
	public static void start() throws Exception {
		Harness.start("platform");
	}

	/**
	 * Presses DOWN n times, one row each; an n of 0 or less presses nothing.
	 */
	static void down(int n) throws Exception {
		for (int i = 0; i < n; i++) {
			Harness.press("DOWN");
		}
	}

	/**
	 * The texts of the current screen, each ended by a newline, which is the form every assertion
	 * here compares against.
	 */
	static String shown() {
		return Harness.texts(Harness.screen());
	}

	@Test
	public void a_catalogueFromMenuAndEditLink() throws Exception {
		Harness.press("SOFT1", "SELECT");
		assertEquals("排行", Harness.screen().title);
		assertEquals("总排行\n周榜月榜\n", shown());
		// The second catalogue row opens its two boards. SOFT2 from there goes to the
		// RankListScreen2 home screen, and UP then SELECT reopens the catalogue.
		Harness.press("DOWN", "SELECT");
		assertEquals("周榜\n月榜\n", shown());
		Harness.press("SOFT2");
		assertTrue(Harness.screen() instanceof RankListScreen2);
		Harness.press("UP", "SELECT");
		assertEquals("总排行\n周榜月榜\n", shown());
	}

	@Test
	public void b_singleRankingPagesAndChallenges() throws Exception {
		Harness.press("DOWN", "SELECT", "SELECT");
		assertEquals("周榜", Harness.screen().title);
		String s = shown();
		// A board row is rank and name, place, then score; 发起挑战 follows other players' rows but
		// not the player's own row (the third here).
		assertTrue(s, s.startsWith("1. 马超\n(宁夏 银川)\n分数:460\n发起挑战\n2. 小红\n"));
		assertTrue(s, s.contains("\n3. 小明\n(广东 深圳)\n分数:400\n4. 张伟\n"));
		assertTrue(s, s.endsWith("\n1/2\n下一页\n"));
		// The test relies on ten DOWNs landing on 下一页 under the 1/2 indicator; page 2 is then
		// requested with size 10, so it starts at rank 11 and ends at rank 12.
		down(10);
		Harness.press("SELECT");
		assertTrue(Harness.received().contains("GET /op/games/1001/rank/board/week page=2&size=10"));
		assertTrue(shown(), shown().endsWith("\n12. 小梅\n(云南 昆明)\n分数:90\n发起挑战\n2/2\n上一页\n"));
		// On page 2, two DOWNs reach 上一页, which goes back to page 1; the SELECT after that hits
		// the first row's challenge.
		down(2);
		Harness.press("SELECT");
		assertTrue(shown(), shown().startsWith("1. 马超\n"));
		Harness.press("SELECT");
		assertTrue(Harness.screen() instanceof ResultScreen);
		assertEquals("已向马超发起挑战\n", shown());
		// The challenge posts the other player's id and, as rank, the board's address.
		assertTrue(Harness.received().contains("POST /op/games/1001/challenge to=30002&rank=/op/games/1001/rank/board/week\n"));
		// Each SOFT2 steps back one screen: result to board, then board to catalogue.
		Harness.press("SOFT2");
		assertEquals("周榜", Harness.screen().title);
		Harness.press("SOFT2");
		assertEquals("总排行\n周榜月榜\n", shown());
	}

	@Test
	public void c_overallAndFriendRankings() throws Exception {
		Harness.press("SELECT");
		RankListScreen r = (RankListScreen) Harness.screen();
		assertEquals("总排行", r.title);
		// The overall view adds two tabs, and its rows differ from a board's: there is no space
		// after the dot, and the score is indented.
		assertTrue(shown(), shown().startsWith("总排名\n好友排名\n1.郑浩\n(重庆 重庆)\n  分数:1200\n发起挑战\n"));
		down(11);
		Harness.press("SELECT");
		assertTrue(shown(), shown().contains("\n11.小明\n(广东 深圳)\n  分数:500\n12.小军\n"));
		down(10);
		Harness.press("RIGHT", "SELECT");
		assertTrue(shown(), shown().endsWith("\n29.游客\n(内蒙古 包头)\n  分数:50\n发起挑战\n3/3\n上一页\n"));
		// The log must show page 3, then page 2 from 上一页, then the challenge; a challenge from the
		// overall list sends rank=0 instead of a board address.
		down(9);
		Harness.press("SELECT", "DOWN", "SELECT");
		assertTrue(Harness.received().contains("GET /op/games/1001/rank/overall page=3&size=10\n"
				+ "GET /op/games/1001/rank/overall page=2&size=10\nPOST /op/games/1001/challenge to=10007&rank=0"));
		assertEquals("已向小军发起挑战\n", shown());
		// RIGHT moves to the 好友排名 tab, whose pages come from the friends endpoint.
		Harness.press("SOFT2", "RIGHT");
		r = (RankListScreen) Harness.screen();
		assertTrue(shown(), shown().startsWith("总排名\n好友排名\n1.小红\n(北京 北京)\n  分数:800\n发起挑战\n"));
		down(11);
		Harness.press("SELECT");
		assertTrue(Harness.received().contains("GET /op/games/1001/friends page=2&size=10"));
		assertTrue(shown(), shown().endsWith("\n12.小杰\n(辽宁 大连)\n  分数:200\n发起挑战\n2/2\n上一页\n"));
		down(2);
		// selectedIndex counts from 0, so two DOWNs on the friends' page 2 leave the third item
		// selected.
		assertEquals(2, r.friendPanel.selectedIndex);
		Harness.press("SELECT");
		assertTrue(shown(), shown().contains("\n1.小红\n"));
		// UP from the top of the friends list hands the focus back out of the panel.
		Harness.press("UP");
		assertFalse(r.friendPanel.focused);
		// both panels end above the soft-key bar, so their last row (the pages) can be seen
		assertTrue(Math.max(r.overallPanel.y + r.overallPanel.height, r.friendPanel.y + r.friendPanel.height) <= r.y + r.height);
		Harness.press("SOFT2");
		assertTrue(Harness.screen() instanceof ConfigListPage);
	}

	@Test
	public void d_withoutSessionRankingBackGoesHome() throws Exception {
		Harness.press("SELECT");
		assertTrue(Harness.screen() instanceof RankListScreen);
		// With the session cleared, back from the ranking goes home instead of to the catalogue
		// page it reached in c.
		AppState.session = null;
		Harness.press("SOFT2");
		assertTrue(Harness.screen() instanceof RankListScreen2);
	}
}
