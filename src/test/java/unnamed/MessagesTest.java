/*
 * Drives the message screens by key presses and the text input against the stub server, in name
 * order with state carried between tests. The friend chosen in a_ is still the recipient in b_,
 * and c_ opens the list that d_ to f_ reply to and delete from. sends() counts send requests in
 * the server log, so b_ can show that refused and abandoned messages never reached the server.
 * Screen and dialog texts are compared as the newline-joined output of Harness.texts.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Display;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * Messages: writing to a friend and its checks, the message centre (menu 消息) with user and system
 * messages, reading, replying, and deleting from the message and from the list.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MessagesTest {
	/**
	 * This is the prefix of the POST lines for message actions, followed by send or delete and its
	 * parameters.
	 */
	static final String OP = "POST /op/games/1001/messages/";

	@BeforeClass
	public static void start() throws Exception {
		Harness.start("platform");
	}

	static String shown() {
		return Harness.texts(Harness.screen());
	}

	static int sends() throws Exception {
		// Every logged send line goes on after the prefix, so the last piece is never empty and
		// split keeps it. One send gives two pieces, a count of 1.
		return Harness.received().split(OP + "send").length - 1;
	}

	/**
	 * FIRE on the input opens the text box.
	 */
	static void openBox() throws Exception {
		// SELECT on the input row must make the TextBox the Display's current displayable before
		// type() is used.
		Harness.press("SELECT");
		assertSame(AppState.getFlow().getTextBox(), Display.getDisplay(AppState.midlet).getCurrent());
	}

	static void closeMessage(String text) throws Exception {
		// The popup must show the text with 确定 and 取消, SELECT takes 确定, and the popup must then be
		// gone.
		assertEquals(text + "\n确定\n取消\n", Harness.texts(AppState.popups[1]));
		Harness.press("SELECT");
		assertNull(AppState.popups[1]);
	}

	@Test
	public void a_writeToAFriend() throws Exception {
		// Menu 好友 opens the friend list, where DOWN and SELECT open the write screen for 小红.
		Harness.press("SOFT1", "DOWN", "DOWN", "SELECT", "DOWN", "SELECT");
		assertEquals("TO小红:\n发送\n返回\n", shown());
		openBox();
		Harness.type("你好 小红", true);
		assertEquals("TO小红:\n你好 小红\n发送\n返回\n", shown());
		Harness.press("DOWN", "SELECT", "SELECT");
		assertTrue(Harness.received().contains(OP + "send to=10002&text=你好 小红\n"));
		assertEquals(1, sends());
		assertTrue(Harness.screen() instanceof FriendListScreen);
	}

	@Test
	public void b_sendRefusesEmptyAndSpecialTextsAndBackSendsNothing() throws Exception {
		// the id input (a form field) is used first: the text box's text must still win
		Harness.press("UP", "SELECT");
		// type() fills the TextBox or the form's TextField, whichever is shown. Here the form
		// field gets 30002 and is cancelled, which leaves text that must not end up in the
		// message.
		Harness.type("30002", false);
		// Back on 发信息 with nothing typed, 发送 is refused with 不能为空!
		Harness.press("DOWN", "DOWN", "SELECT", "DOWN", "SELECT");
		closeMessage("不能为空!");
		Harness.press("UP");
		openBox();
		// Text of spaces only is refused like empty text.
		Harness.type("   ", true);
		Harness.press("DOWN", "SELECT");
		closeMessage("不能为空!");
		Harness.press("UP");
		openBox();
		// A < is refused as a special character, and the refused text stays in the box.
		Harness.type("a<b", true);
		Harness.press("DOWN", "SELECT");
		closeMessage("含有特殊字符");
		Harness.press("UP");
		openBox();
		assertEquals("a<b", AppState.getFlow().getTextBox().getString());
		// Cancelling the box keeps a<b on screen. 返回 then leaves without sending, so the count
		// stays at 1.
		Harness.type("changed", false);
		assertEquals("TO小红:\na<b\n发送\n返回\n", shown());
		Harness.press("DOWN", "RIGHT", "SELECT");
		assertTrue(Harness.screen() instanceof FriendListScreen);
		assertEquals(1, sends());
	}

	@Test
	public void c_messageCentreListsAndShowsMessages() throws Exception {
		// SOFT2 goes home, and SOFT1 with one DOWN reaches 消息, the entry after 好友 chosen in a_. It
		// opens the user messages.
		Harness.press("SOFT2", "SOFT1", "DOWN", "SELECT");
		assertTrue(Harness.received().endsWith("GET /op/games/1001/messages type=user\n"));
		assertEquals("用户消息\n系统消息\n小红 2024-05-20 21:15\n今晚再比一局？\n查看\n删除\n小刚 2024-05-20 18:30\n你的分数好高，怎么玩的？\n查看\n删除\n"
				+ "张伟 2024-05-19 09:00\n你好，加个好友吧\n查看\n删除\n", shown());
		Harness.press("RIGHT");
		assertTrue(Harness.received().endsWith("GET /op/games/1001/messages type=system\n"));
		assertTrue(shown(), shown().startsWith("用户消息\n系统消息\n系统 2024-05-20 08:00\n欢迎来到游戏社区！\n查看\n删除\n系统 2024-05-18 12:00\n"));
		// A system message shows only its text, time and sender. The user message opened next also
		// offers 回复 and 删除.
		Harness.press("SELECT");
		assertEquals("欢迎来到游戏社区！\n时间:2024-05-20 08:00\n发送者:系统\n", shown());
		Harness.press("SOFT2", "DOWN", "SELECT");
		assertEquals("今晚再比一局？\n时间:2024-05-20 21:15\n发送者:小红\n回复\n删除\n", shown());
	}

	@Test
	public void d_replyGoesToTheSender() throws Exception {
		// SELECT on 回复 opens a write screen for the sender, so the send goes to id 10002 as in a_.
		Harness.press("SELECT");
		assertEquals("回复:\n发送\n返回\n", shown());
		openBox();
		Harness.type("好的", true);
		Harness.press("DOWN", "SELECT");
		assertTrue(Harness.received().endsWith(OP + "send to=10002&text=好的\n"));
		// After the send the message page stays shown, ready for e_ to delete it.
		assertTrue(Harness.screen() instanceof MessageDetailScreen);
	}

	@Test
	public void e_deleteFromTheMessage() throws Exception {
		// 删除 on the message page sends delete id=1, after which the list is shown without that
		// message.
		Harness.press("RIGHT", "SELECT");
		closeMessage("确认删除?");
		assertTrue(Harness.received().endsWith(OP + "delete id=1\n"));
		assertTrue(shown(), shown().startsWith("用户消息\n系统消息\n小刚 2024-05-20 18:30\n") && !shown().contains("今晚再比一局"));
	}

	@Test
	public void f_deleteFromTheList() throws Exception {
		// DOWN and RIGHT reach 删除 on the first remaining message. The delete is followed by a
		// reload of the user list, which leaves one message.
		Harness.press("DOWN", "RIGHT", "SELECT");
		closeMessage("确认删除?");
		assertTrue(Harness.received().endsWith(OP + "delete id=2\nGET /op/games/1001/messages type=user\n"));
		assertEquals("用户消息\n系统消息\n张伟 2024-05-19 09:00\n你好，加个好友吧\n查看\n删除\n", shown());
	}
}
