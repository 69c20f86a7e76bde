/*
 * Drives the home screen, RankListScreen2, by key presses and reflective pointer calls against the
 * stub server. Tests run in name order, so each continues from the focus the last one left. It
 * checks that the friend feed is fetched when its tab is first shown, and that both feeds page
 * forward and back. It also checks that the title bar link and each menu entry open their screen
 * with SOFT2 returning home, and where a drag leaves the pointer fields.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Method;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The home page: the friend feed tab, paging both feeds (by keys and by a tap), "(修改)", the
 * 菜单 menu and where a drag reports the pointer.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class HomeTest {
	@BeforeClass
	public static void start() throws Exception {
		Harness.start("platform");
	}

	private static RankListScreen2 home() {
		return (RankListScreen2) Harness.screen();
	}

	/**
	 * Selects the page controls row of a focused list and, in it, the item with this text.
	 */
	private static void choosePage(ItemList list, String which) throws Exception {
		// The page controls row is the one whose flags equal 1, and DOWN is pressed until the list
		// selects it.
		while (list.getSelected().flags != 1) {
			Harness.press("DOWN");
		}
		Cell controls = ((TextAreaListItem) list.getSelected()).textArea;
		// Inside that row, RIGHT steps the cell's selectedIndex until its item shows the wanted
		// label, e.g. 上一页 on page 2.
		while (!((TextItem) controls.items.elementAt(controls.selectedIndex)).text.equals(which)) {
			Harness.press("RIGHT");
		}
	}

	@Test
	public void a_friendFeedLoadsOnItsFirstVisit() throws Exception {
		// RIGHT switches the tab bar to the friend feed, whose first visit requests page 1. The
		// player feed's entries must not appear in it.
		Harness.press("RIGHT");
		assertTrue(Harness.received().contains("GET /op/games/1001/feed/friend page=1&size=10"));
		String shown = Harness.texts(home().friendList);
		assertTrue(shown, shown.startsWith("小红 得了 800 分\n"));
		assertFalse(shown, shown.contains("郑浩"));
		Harness.press("DOWN");
		assertTrue(home().friendList.focused);
		assertEquals(0, home().friendList.selectedIndex);
	}

	@Test
	public void b_bothFeedsPageForwardAndBack() throws Exception {
		choosePage(home().friendList, "下一页");
		Harness.press("SELECT");
		assertTrue(Harness.received().contains("feed/friend page=2&size=10"));
		assertTrue(Harness.texts(home().friendList).contains("2/2\n上一页\n"));
		choosePage(home().friendList, "上一页");
		Harness.press("SELECT");
		assertTrue(Harness.texts(home().friendList).startsWith("小红 得了 800 分\n"));

		// The tab bar is a private field, so it is read by reflection. UP is pressed until it has
		// focus, then LEFT goes back to the player feed and DOWN enters it.
		ItemList tabs = (ItemList) Harness.field(RankListScreen2.class, home(), "tabs");
		while (!tabs.focused) {
			Harness.press("UP");
		}
		Harness.press("LEFT", "DOWN");
		ItemList players = home().rankList;
		choosePage(players, "下一页");
		// This page change uses a tap instead of SELECT. The x is controls.x + next.x + 2, two
		// pixels inside 下一页 (item 0 of the row). The y is lowered by the list's scrollY, since the
		// row's y is counted without scrolling: a row at 300 with scrollY 40 is tapped near 262
		// plus next.y.
		Cell controls = ((TextAreaListItem) players.getSelected()).textArea;
		assertEquals("the row's cell is drawn at its left gap", 9, controls.x);
		TextItem next = (TextItem) controls.items.elementAt(0);
		int scroll = ((Integer) Harness.field(ItemList.class, players, "scrollY")).intValue();
		Harness.tap(controls.x + next.x + 2, controls.y + next.y + 2 - scroll);
		assertTrue(Harness.received().contains("feed/player page=2&size=10"));
		assertTrue(Harness.texts(home().rankList).contains("2/2\n上一页\n"));
	}

	@Test
	public void c_editLinkOpensTheRankings() throws Exception {
		// UP is pressed until the title bar's cell, the (修改) link, has focus. SELECT on it opens
		// ConfigListPage.
		while (!home().titleBar.cell.focused) {
			Harness.press("UP");
		}
		Harness.press("SELECT");
		assertTrue(Harness.screen() instanceof ConfigListPage);
		Harness.press("SOFT2");
		assertTrue(Harness.screen() instanceof RankListScreen2);
	}

	@Test
	public void d_menuListsAndOpensTheScreensNothingElseOpens() throws Exception {
		// SOFT1 puts the menu into popups[1] over the home screen, and SOFT2 closes it without a
		// choice.
		Harness.press("SOFT1");
		assertTrue(AppState.popups[1] instanceof MainCanvasPage);
		assertEquals("排行\n我的成就\n好友\n消息\n逛逛\n账户设置\n分享\n", Harness.texts(AppState.menuList));
		Harness.press("SOFT2");
		assertNull(AppState.popups[1]);
		String[] titles = { "排行", "我的成就", "好友", "消息", "逛逛", "账户设置", "分享" };
		// Each entry is opened from a fresh menu, pressing DOWN until selectedIndex is i, so the
		// loop works whatever entry the menu opens on. After 我的成就 the index is expected back at 0.
		for (int i = 0; i < titles.length; i++) {
			Harness.press("SOFT1");
			while (AppState.menuList.selectedIndex != i) {
				Harness.press("DOWN");
			}
			Harness.press("SELECT");
			assertEquals(titles[i], Harness.screen().title);
			Harness.press("SOFT2");
			assertTrue(Harness.screen() instanceof RankListScreen2);
			if (i == 1) {
				assertEquals("leaving 我的成就 resets the menu", 0, AppState.menuList.selectedIndex);
			}
		}
	}

	@Test
	public void e_aDragReportsWhereThePointerIs() throws Exception {
		// The pointer methods are called directly rather than through Harness.tap, so no release
		// is sent and no waitIdle runs between the calls.
		Method press = GameCanvas.class.getDeclaredMethod("pointerPressed", int.class, int.class);
		Method drag = GameCanvas.class.getDeclaredMethod("pointerDragged", int.class, int.class);
		press.setAccessible(true);
		drag.setAccessible(true);
		// The press at y 200 is followed by drags to 180 and then 150. pointerY ends at 150 and
		// pointerY - dragStartY is -30, so dragStartY is 180, the first drag's y, not the press's
		// 200.
		press.invoke(AppState.canvas, 100, 200);
		Harness.sleep(300);
		drag.invoke(AppState.canvas, 100, 180);
		drag.invoke(AppState.canvas, 100, 150);
		assertEquals(150, GameCanvas.pointerY);
		assertEquals(-30, GameCanvas.pointerY - GameCanvas.dragStartY);
	}
}
