package unnamed;

import java.io.UnsupportedEncodingException;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

/**
 * Fonts, logging, key and pointer tests, text and image helpers, and the list rows every screen
 * shares: the placeholder of an empty list and the page controls.
 */
public final class GameUtil {
	public static Font defaultFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
	public static Font normalFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
	public static Font altFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_LARGE);
	public static Font boldFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL);
	public static Font buttonFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
	public static Font titleFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_LARGE);
	public static Font logo = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
	public static Font highlight = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);

	/**
	 * Inner vertical margin of a LayoutPanel.
	 */
	public static int margin = 2;

	/**
	 * Palette; [0] is the colour of the value text in fields.
	 */
	public static int[] colors = { 0x000000 };

	private static int clipX, clipY, clipWidth, clipHeight;

	public static void log(String s) {
		System.out.println(s);
	}

	public static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
		}
	}

	/**
	 * True while the pointer at (x, y) is within 5 px of the press point (px, py).
	 */
	public static boolean isNear(int x, int y, int px, int py) {
		return Math.abs(x - px) <= 5 && Math.abs(y - py) <= 5;
	}

	public static boolean inRect(int px, int py, int x, int y, int w, int h) {
		return px >= x && py >= y && px < x + w && py < y + h;
	}

	public static boolean isLeftKeyDown() {
		return GameCanvas.pressedKey == 2;
	}

	public static boolean isRightKeyDown() {
		return GameCanvas.pressedKey == 5;
	}

	public static void saveClip(Graphics g) {
		clipX = g.getClipX();
		clipY = g.getClipY();
		clipWidth = g.getClipWidth();
		clipHeight = g.getClipHeight();
	}

	public static void restoreClip(Graphics g) {
		g.setClip(clipX, clipY, clipWidth, clipHeight);
	}

	/**
	 * URL-encodes text as UTF-8 for a form body.
	 */
	public static String encode(String s) {
		StringBuffer out = new StringBuffer();
		byte[] bytes;
		try {
			bytes = s.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			bytes = s.getBytes();
		}
		for (int i = 0; i < bytes.length; i++) {
			int b = bytes[i] & 0xFF;
			if ((b >= 'a' && b <= 'z') || (b >= 'A' && b <= 'Z') || (b >= '0' && b <= '9') || b == '-' || b == '_' || b == '.') {
				out.append((char) b);
			} else {
				out.append('%').append("0123456789ABCDEF".charAt(b >> 4)).append("0123456789ABCDEF".charAt(b & 15));
			}
		}
		return out.toString();
	}

	/**
	 * True when the text holds a character that markup or a form body would misread.
	 */
	public static boolean hasSpecialChars(String s) {
		for (int i = 0; i < s.length(); i++) {
			if ("<>&\"'\\%".indexOf(s.charAt(i)) >= 0) {
				return true;
			}
		}
		return false;
	}

	/**
	 * The date part of a "yyyy-MM-dd HH:mm" time.
	 */
	public static String formatDate(String time) {
		if (time == null) {
			return "";
		}
		return time.length() > 10 ? time.substring(0, 10) : time;
	}

	/**
	 * The time to the minute.
	 */
	public static String formatTime(String time) {
		if (time == null) {
			return "";
		}
		return time.length() > 16 ? time.substring(0, 16) : time;
	}

	/**
	 * The location after a rank row's name, in brackets; nothing when there is none.
	 */
	public static String formatExtra(String extra) {
		if (extra == null || extra.trim().length() == 0) {
			return "";
		}
		return "(" + extra.trim() + ")";
	}

	/**
	 * Nearest-neighbour resize; a missing image gives a blank one of the size.
	 */
	public static Image scaleImage(Image src, int w, int h) {
		if (src == null) {
			return Image.createImage(w, h);
		}
		int sw = src.getWidth();
		int sh = src.getHeight();
		int[] in = new int[sw * sh];
		src.getRGB(in, 0, sw, 0, 0, sw, sh);
		int[] out = new int[w * h];
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				out[y * w + x] = in[(y * sh / h) * sw + x * sw / w];
			}
		}
		return Image.createRGBImage(out, w, h, true);
	}

	/**
	 * Asks the phone to open the address, here a game's download address.
	 */
	public static void openUrl(MIDlet midlet, String url) {
		try {
			midlet.platformRequest(url);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Adds the text to the cell as lines wrapped to width w.
	 */
	public static void addWrappedText(Cell cell, String text, int w, int color) {
		String[] lines = ResourceLoader.wrapText(text, w, new TextRenderer(cell.font));
		for (int i = 0; lines != null && i < lines.length; i++) {
			cell.addLine(lines[i], color);
		}
	}

	/**
	 * The row an empty list shows: "暂无数据", rows lines tall. Its flags are 2, so screens treat it
	 * neither as a data row (0) nor as page controls (1).
	 */
	public static ButtonItem createEmptyItem(int w, byte rows) {
		ButtonItem item = new ButtonItem();
		item.text = "暂无数据";
		item.font = normalFont;
		item.color = 0xADADAD;
		item.width = w;
		item.height = Math.max(rows, 1) * normalFont.getHeight();
		item.flags = 2;
		return item;
	}

	/**
	 * Appends the page controls row (flags 1): the page number and, where there is one, 上一页 and
	 * 下一页 as the selectable items of its cell.
	 */
	public static void addPageControls(ItemList list, int screenWidth, int pageCount, int currentPage) {
		TextAreaListItem row = new TextAreaListItem();
		row.flags = 1;
		row.width = list.innerWidth;
		Cell cell = new Cell();
		cell.font = defaultFont;
		cell.columnGap = screenWidth / 12;
		row.attach(cell);
		cell.addLine(currentPage + "/" + pageCount, 0);
		if (currentPage > 1) {
			cell.items.addElement(cell.appendText("上一页", 0x59A9DE));
		}
		if (currentPage < pageCount) {
			cell.items.addElement(cell.appendText("下一页", 0x59A9DE));
		}
		row.attach(cell);
		list.addItem(row);
		row.attach(cell);
	}
}
