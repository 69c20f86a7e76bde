/*
 * Walks the recommendation page, opened from the fifth menu row. It checks the rows, the header
 * picture's colour, the downloads handed to the emulator, paging, the empty page left after the
 * server forgets its sessions, and the way home. One harness and one message queue serve every
 * test, so the name order matters: each test continues from the screen the previous one left.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.URL;
import java.util.Vector;

import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.app.ui.Message;

/**
 * 逛逛: the recommended games with the first one's picture, 下载 handing the download address to
 * the phone, paging both ways, a page the server refuses (its session lost), and back.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class RecommendTest {
	/**
	 * What the emulator shows the user; platformRequest puts the address there.
	 */
	static final Vector<String> shown = new Vector<>();

	@BeforeClass
	public static void start() throws Exception {
		// The listener goes in before the start so that it catches every message of the run; each
		// message's text is queued in shown.
		Message.addListener((level, title, text, e) -> shown.add(text));
		Harness.start("platform");
		// SOFT1 opens the menu, and since each DOWN moves one row, four DOWNs and SELECT pick the
		// fifth row.
		Harness.press("SOFT1", "DOWN", "DOWN", "DOWN", "DOWN", "SELECT");
	}

	static PlayerListScreen page() {
		return (PlayerListScreen) Harness.screen();
	}

	/**
	 * The colour of the header's picture.
	 */
	static int headerColour() {
		// Takes the image of the list's first item and samples the pixel at (20, 20). The mask
		// drops the alpha byte so the result compares as plain 0xRRGGBB.
		Image image = (Image) Harness.field(AvatarItem.class, page().list.items.elementAt(0), "image");
		int[] rgb = new int[1];
		image.getRGB(rgb, 0, 1, 20, 20, 1, 1);
		return rgb[0] & 0xFFFFFF;
	}

	static void assertDownload(String game) {
		// Waits up to 5000 ms for a message and takes the first one; the last check makes sure no
		// second request came with it.
		Harness.waitFor(() -> shown.size() > 0, 5000);
		assertEquals("MIDlet requests that the device handle the following URL: http://127.0.0.1:" + Harness.port
				+ "/download/" + game + ".jad", shown.remove(0));
		assertEquals(0, shown.size());
	}

	@Test
	public void a_listShowsGamesWithTheFirstPicture() throws Exception {
		assertEquals("逛逛", page().title);
		String texts = Harness.texts(page());
		assertTrue(texts, texts.startsWith("极品赛车\n有15230人在玩\n下载\n愤怒小鸟\n有13890人在玩\n下载\n"));
		assertTrue(texts, texts.endsWith("水果切切乐\n有3390人在玩\n下载\n1/2\n下一页\n"));
		assertTrue(Harness.received().endsWith("GET /op/games/1001/recommend page=1&size=10\nGET /img/game/racing.png\n"));
		assertEquals(0xD03030, headerColour());
	}

	@Test
	public void b_downloadOnTheHeaderAndOnARow() throws Exception {
		// SELECT on the header downloads the first game; two DOWNs then reach another row's 下载.
		Harness.press("SELECT");
		assertDownload("racing");
		Harness.press("DOWN", "DOWN", "SELECT");
		assertDownload("tetris");
	}

	@Test
	public void c_pagingBothWays() throws Exception {
		// Eight DOWNs from where b left the focus must reach 下一页. Page 2 holds two games, and the
		// header then shows the picture of page 2's first game.
		for (int i = 0; i < 8; i++) {
			Harness.press("DOWN");
		}
		Harness.press("SELECT");
		assertEquals("开心农场\n有2750人在玩\n下载\n麻将连连看\n有1980人在玩\n下载\n2/2\n上一页\n", Harness.texts(page()));
		assertEquals(0x80A040, headerColour());
		Harness.press("DOWN", "SELECT");
		assertDownload("mahjong");
		Harness.press("DOWN", "SELECT");
		assertTrue(Harness.texts(page()).startsWith("极品赛车\n"));
		assertTrue(Harness.received().endsWith("recommend page=2&size=10\nGET /img/game/farm.png\n"
				+ "GET /op/games/1001/recommend page=1&size=10\nGET /img/game/racing.png\n"));
	}

	@Test
	public void d_aFailedPageShowsNoGames() throws Exception {
		// The reset empties the server's sessions and its log, so the next page request is refused
		// and is the only line received.
		new URL("http://127.0.0.1:" + Harness.port + "/stub/reset").openStream().close();
		for (int i = 0; i < 10; i++) {
			Harness.press("DOWN");
		}
		Harness.press("SELECT", "SELECT", "DOWN");
		assertEquals("GET /op/games/1001/recommend page=2&size=10\n", Harness.received());
		// A refused page leaves the list with nothing but 暂无数据.
		assertEquals("暂无数据\n", Harness.texts(page()));
	}

	@Test
	public void e_backGoesHome() throws Exception {
		Harness.press("SOFT2");
		// Unlike recommend mode, back here returns home and the MIDlet stays active.
		assertTrue(Harness.screen() instanceof RankListScreen2);
		assertTrue(AppState.active);
	}
}
