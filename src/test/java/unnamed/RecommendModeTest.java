/*
 * Starts the MIDlet in recommend mode and checks that it opens straight on 精品推荐. The log must show
 * login, the player's picture, page 1 and the first game's picture, in that order. The right soft
 * key then stops the canvas and clears AppState.active.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The start for the game (Platform-Mode recommend): 精品推荐 at once, and 返回游戏 ends the MIDlet.
 */
public class RecommendModeTest {
	@Test
	public void startShowsRecommendationsAndBackEndsTheMidlet() throws Exception {
		Harness.start("recommend");
		PlayerListScreen page = (PlayerListScreen) Harness.screen();
		assertEquals("精品推荐", page.title);
		assertArrayEquals(new String[] { "", "返回游戏" }, page.softKeys);
		assertTrue(Harness.texts(page).startsWith("极品赛车\n有15230人在玩\n下载\n"));
		assertEquals("POST /op/games/1001/login game=1001\nGET /img/user/10001.png\n"
				+ "GET /op/games/1001/recommend page=1&size=10\nGET /img/game/racing.png\n", Harness.received());
		assertEquals(0xD03030, RecommendTest.headerColour());
		Harness.press("SOFT2");
		assertTrue(GameCanvas.stopped);
		assertFalse(AppState.active);
	}
}
