package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParser;

/**
 * The platform as GameCanvas runs it. Each frame it takes over a page that a loader built, turns a
 * navigation request (nextState) into a PageLoader, and passes the frame to the popup or else to
 * the page; it draws the page, the popup and the loading box. Its static part is what every screen
 * calls: the session, the popups, the text input, and the requests to the platform server, whose
 * answers are XML with the status in the root's code attribute ("0" is success).
 */
public final class AppState extends GameView implements ActionHandler {
	private static final int[] MENU_STATES = { 1, 2, 5, 6, 7, 8, 10 };
	private static final String[] MENU_TITLES = { "排行", "我的成就", "好友", "消息", "逛逛", "账户设置", "分享" };

	public static MIDlet midlet;
	public static GameCanvas canvas;
	public static boolean active;
	public static boolean platformMode = true;
	public static String testNumber;
	/**
	 * Server address that relative paths are resolved against, and this game's id on the platform;
	 * both from the JAD.
	 */
	public static String serverUrl = "";
	public static String gameId = "";

	/**
	 * The running instance: setting navigator.nextState asks for another page.
	 */
	public static AppState navigator;
	public static String session;
	public static UserProfile user;
	public static int totalPages = 1;
	public static int currentPage = 1;

	public static BaseScreen[] popups = new BaseScreen[2];
	/**
	 * The list of the menu that the home page's left soft key opens.
	 */
	public static ItemList menuList;
	private static MainCanvasPage menuPage;
	private static InfoEditScreen flow;
	private static boolean loading;

	public static Image avatarImage;
	public static Image fallbackImage = Image.createImage(40, 40);
	public static Image achievedIcon = Image.createImage(16, 16);
	public static Image lockedIcon = Image.createImage(16, 16);
	public static Image pointsIcon = Image.createImage(12, 12);
	public static Image timeIcon = Image.createImage(12, 12);

	public int nextState = -1;
	public BaseScreen screen;
	public BaseScreen mainPage;
	private BaseScreen shown;

	public AppState() {
		navigator = this;
	}

	public void handleKey(int key) {
		if (mainPage != null) {
			screen = mainPage;
			mainPage = null;
		}
		if (screen != shown) {
			if (shown != null) {
				shown.onHide();
			}
			shown = screen;
			loading = false;
			shown.onShow();
		}
		if (loading) {
			return;
		}
		if (nextState != -1) {
			int state = nextState;
			nextState = -1;
			popups[1] = null;
			new PageLoader(this, (byte) state);
			return;
		}
		BaseScreen popup = popups[1];
		if (popup != null) {
			popup.update();
			if (popup == menuPage) {
				menuList.update();
			}
		} else if (shown != null) {
			shown.update();
		}
	}

	/**
	 * Draws at the canvas's current size: the view was built before the canvas took its final one.
	 */
	public void drawScene(Graphics g) {
		int w = GameCanvas.screenWidth;
		int h = GameCanvas.screenHeight;
		g.setClip(0, 0, w, h);
		g.setColor(0xFFFFFF);
		g.fillRect(0, 0, w, h);
		if (shown != null) {
			shown.paint(g);
		}
		BaseScreen popup = popups[1];
		if (popup != null) {
			g.setClip(0, 0, w, h);
			popup.paint(g);
			g.setClip(0, 0, w, h);
			popup.paint2(g);
		}
		if (loading) {
			g.setClip(0, 0, w, h);
			g.setFont(GameUtil.defaultFont);
			int bw = GameUtil.defaultFont.stringWidth("加载中...") + 20;
			int bh = GameUtil.defaultFont.getHeight() + 12;
			g.setColor(0xFFFFFF);
			g.fillRect((w - bw) / 2, (h - bh) / 2, bw, bh);
			g.setColor(0x59A9DE);
			g.drawRect((w - bw) / 2, (h - bh) / 2, bw - 1, bh - 1);
			g.setColor(0);
			g.drawString("加载中...", w / 2, (h - bh) / 2 + 6, Graphics.TOP | Graphics.HCENTER);
		}
	}

	/**
	 * OK in the text input: the text goes where the input state says.
	 */
	public void onAction(Object source, int code) {
		if (source == menuList) {
			popups[1] = null;
			nextState = MENU_STATES[menuList.selectedIndex];
			return;
		}
		boolean box = code == 11 || code == 13;
		String text = box ? flow.getTextBox().getString() : flow.getTextField().getString();
		if (box && shown instanceof MessageComposeScreen) {
			((MessageComposeScreen) shown).input.text = text;
		} else if (code == 90 && shown instanceof AccountSettingPage) {
			((AccountSettingPage) shown).nameField.text = text;
		} else if (code == 91 && shown instanceof AccountSettingPage) {
			((AccountSettingPage) shown).passwordField.text = mask(text);
			((AccountSettingPage) shown).sourceName = text;
		} else if (code == 92 && shown instanceof SharingScreen) {
			((SharingScreen) shown).nameField.text = text;
		} else if (code == 93 && shown instanceof SharingScreen) {
			((SharingScreen) shown).passwordField.text = mask(text);
			((SharingScreen) shown).sourceText = text;
		} else if (code == 10) {
			addFriend(text);
			nextState = 5;
		}
	}

	private static String mask(String text) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < text.length(); i++) {
			sb.append('*');
		}
		return sb.toString();
	}

	public static void showLoading() {
		loading = true;
	}

	public static void hideLoading() {
		loading = false;
	}

	public static void showMessage(String text) {
		ConfirmDialog dialog = new ConfirmDialog();
		dialog.showText(text);
		popups[1] = dialog;
	}

	public static void setScreen(BaseScreen page) {
		navigator.screen = page;
	}

	/**
	 * The one text input, reporting OK to the running instance.
	 */
	public static InfoEditScreen getFlow() {
		if (flow == null) {
			flow = new InfoEditScreen();
			flow.listener = navigator;
		}
		return flow;
	}

	/**
	 * Leaves the platform; no game runs behind it here, so the MIDlet ends.
	 */
	public static void backToGame() {
		active = false;
		GameCanvas.stopped = true;
		midlet.notifyDestroyed();
	}

	/**
	 * Closes the menu.
	 */
	public static void handleBack() {
		popups[1] = null;
	}

	public static void openMenu() {
		popups[1] = menuPage;
	}

	/**
	 * Builds the menu of the screens reached from the home page.
	 */
	public static void initScreens() {
		menuPage = new MainCanvasPage();
		menuList = new ItemList();
		int w = GameCanvas.screenWidth / 2;
		int h = GameUtil.defaultFont.getHeight() + 8;
		menuPage.panelX = w;
		menuPage.panelWidth = GameCanvas.screenWidth - w;
		menuPage.panelHeight = h * MENU_TITLES.length;
		menuPage.panelY = GameCanvas.screenHeight - 25 - menuPage.panelHeight;
		menuList.setBounds(w, menuPage.panelY, menuPage.panelWidth, menuPage.panelHeight);
		for (int i = 0; i < MENU_TITLES.length; i++) {
			HighlightedLabel entry = new HighlightedLabel(menuPage, MENU_TITLES[i], GameUtil.defaultFont);
			entry.width = menuPage.panelWidth;
			entry.height = h;
			menuList.addItem(entry);
		}
		menuPage.addWidget(menuList);
		menuList.listener = navigator;
	}

	/**
	 * Logs in once: sets session and user, and the user's avatar.
	 */
	public static synchronized void connect() {
		if (session != null) {
			return;
		}
		try {
			Vector rows = parse(new ByteArrayInputStream(post(path("/login"), "game=" + gameId)), "u");
			Hashtable root = (Hashtable) rows.elementAt(0);
			if (!"0".equals(root.get("code")) || rows.size() < 2) {
				return;
			}
			user = toUser((Hashtable) rows.elementAt(1));
			try {
				avatarImage = loadImage(user.avatarUrl);
			} catch (Exception e) {
				avatarImage = fallbackImage;
			}
			session = (String) root.get("session");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static String path(String p) {
		return "/op/games/" + gameId + p;
	}

	private static byte[] request(String url, String body) throws IOException {
		String sid = session == null ? "" : "sid=" + session;
		if (!url.startsWith("http")) {
			url = serverUrl + url;
		}
		if (body == null) {
			url += (url.indexOf('?') < 0 ? "?" : "&") + sid;
		} else if (body.length() == 0) {
			body = sid;
		} else {
			body += "&" + sid;
		}
		HttpConnection c = (HttpConnection) Connector.open(url);
		try {
			if (body != null) {
				c.setRequestMethod(HttpConnection.POST);
				c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				OutputStream out = c.openOutputStream();
				out.write(body.getBytes("UTF-8"));
				out.close();
			}
			if (c.getResponseCode() != HttpConnection.HTTP_OK) {
				throw new IOException("HTTP " + c.getResponseCode() + " " + url);
			}
			InputStream in = c.openInputStream();
			ByteArrayOutputStream data = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			for (int n; (n = in.read(buf)) > 0;) {
				data.write(buf, 0, n);
			}
			in.close();
			return data.toByteArray();
		} finally {
			c.close();
		}
	}

	/**
	 * POSTs a form body to url, a full address or a path on the server.
	 */
	public static byte[] post(String url, String body) throws IOException {
		return request(url, body);
	}

	/**
	 * GETs a path on the server.
	 */
	public static byte[] fetchBytes(String url) throws IOException {
		return request(url, null);
	}

	public static Image loadImage(String url) throws IOException {
		byte[] data = fetchBytes(url);
		return Image.createImage(data, 0, data.length);
	}

	/**
	 * Element 0 holds the root's attributes, then one table of attributes per element named tag;
	 * its <f> children are a Vector of ChatMessage (id, sender = label, body = value) under "f".
	 */
	private static Vector parse(InputStream in, String tag) throws Exception {
		KXmlParser parser = new KXmlParser();
		parser.setInput(in, "UTF-8");
		Vector rows = new Vector();
		Hashtable row = null;
		for (int ev = parser.next(); ev != XmlPullParser.END_DOCUMENT; ev = parser.next()) {
			if (ev != XmlPullParser.START_TAG) {
				continue;
			}
			Hashtable attrs = new Hashtable();
			for (int i = 0; i < parser.getAttributeCount(); i++) {
				attrs.put(parser.getAttributeName(i), parser.getAttributeValue(i));
			}
			if (rows.size() == 0 || parser.getName().equals(tag)) {
				rows.addElement(attrs);
				row = attrs;
			} else if (parser.getName().equals("f") && row != null) {
				ChatMessage field = new ChatMessage();
				field.id = (String) attrs.get("id");
				field.sender = (String) attrs.get("label");
				field.body = (String) attrs.get("value");
				Vector fields = (Vector) row.get("f");
				if (fields == null) {
					row.put("f", fields = new Vector());
				}
				fields.addElement(field);
			}
		}
		return rows;
	}

	private static String get(Hashtable row, String key) {
		String value = (String) row.get(key);
		return value == null ? "" : value;
	}

	private static int number(Hashtable row, String key) {
		try {
			return Integer.parseInt(get(row, key));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/**
	 * The entries named tag of a list on the server, with the page count and page in totalPages
	 * and currentPage; an empty list when the request fails.
	 */
	private static Vector list(String url, String tag) {
		Vector rows = new Vector();
		totalPages = currentPage = 1;
		try {
			rows = parse(new ByteArrayInputStream(fetchBytes(url)), tag);
			Hashtable root = (Hashtable) rows.elementAt(0);
			rows.removeElementAt(0);
			if (!"0".equals(root.get("code"))) {
				rows.removeAllElements();
			}
			if (root.get("pages") != null) {
				totalPages = number(root, "pages");
				currentPage = number(root, "page");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return rows;
	}

	private static String paging(int page, int size) {
		return "page=" + page + "&size=" + size;
	}

	/**
	 * POSTs body to a server path and returns the answer's code and message.
	 */
	private static String[] send(String url, String body) {
		try {
			Hashtable root = (Hashtable) parse(new ByteArrayInputStream(post(url, body)), "").elementAt(0);
			return new String[] { get(root, "code"), get(root, "msg") };
		} catch (Exception e) {
			e.printStackTrace();
			return new String[] { "-1", "网络错误" };
		}
	}

	/**
	 * The status code of an answer; "-1" when it cannot be read.
	 */
	public static String parseResult(String xml) {
		try {
			String code = (String) ((Hashtable) parse(new ByteArrayInputStream(xml.getBytes("UTF-8")), "").elementAt(0)).get("code");
			return code == null ? "-1" : code;
		} catch (Exception e) {
			return "-1";
		}
	}

	/**
	 * Keeps the last answer of a bind or share in the record store.
	 */
	public static void saveResponse(String xml) {
		new RecordStoreManager().writeRecord(xml, 3);
	}

	private static UserProfile toUser(Hashtable row) {
		UserProfile u = new UserProfile();
		u.openId = get(row, "id");
		u.name = get(row, "name");
		u.province = get(row, "province");
		u.city = get(row, "city");
		u.avatarUrl = get(row, "avatar");
		if (row.get("signature") != null) {
			u.signature = get(row, "signature");
		}
		u.score = number(row, "score");
		u.rank = number(row, "rank");
		u.extra = get(row, "extra");
		return u;
	}

	private static Vector users(Vector rows) {
		for (int i = 0; i < rows.size(); i++) {
			rows.setElementAt(toUser((Hashtable) rows.elementAt(i)), i);
		}
		return rows;
	}

	private static Vector feed(String which, int page, int size) {
		Vector rows = list(path("/feed/" + which + "?" + paging(page, size)), "i");
		for (int i = 0; i < rows.size(); i++) {
			ListItemData d = new ListItemData();
			d.text = get((Hashtable) rows.elementAt(i), "text");
			rows.setElementAt(d, i);
		}
		return rows;
	}

	public static Vector getPlayerFeed(int page, int size) {
		return feed("player", page, size);
	}

	public static Vector getFriendFeed(int page, int size) {
		return feed("friend", page, size);
	}

	/**
	 * Fills ConfigListPage.settings with the ranking catalogue; throws when it cannot be fetched.
	 */
	public static void init() throws Exception {
		Vector rows = parse(new ByteArrayInputStream(fetchBytes(path("/rank/catalog"))), "c");
		Vector settings = new Vector();
		for (int i = 1; i < rows.size(); i++) {
			Hashtable row = (Hashtable) rows.elementAt(i);
			ConfigEntry c = new ConfigEntry();
			c.title = get(row, "title");
			c.group = get(row, "group");
			c.url = get(row, "url");
			c.param = get(row, "param");
			settings.addElement(c);
		}
		ConfigListPage.settings = settings;
	}

	public static Vector loadRanks(int page, int size) {
		return users(list(path("/rank/overall?" + paging(page, size)), "u"));
	}

	/**
	 * The player's friends, with their rank among them.
	 */
	public static Vector loadFriends(int page, int size) {
		return users(list(path("/friends?" + paging(page, size)), "u"));
	}

	public static Vector loadRankEntries(String url, String param, int page, int size) {
		return users(list(url + "?" + param + "&" + paging(page, size), "u"));
	}

	public static Vector loadFriendRequests(int page, int size) {
		return users(list(path("/friend_requests?" + paging(page, size)), "u"));
	}

	public static void acceptFriend(String id) {
		send(path("/friends/accept"), "id=" + id);
	}

	/**
	 * Ends a friendship, or turns down the friend request, of id.
	 */
	public static void removeFriend(String id) {
		send(path("/friends/remove"), "id=" + id);
	}

	public static void addFriend(String id) {
		send(path("/friends/add"), "id=" + GameUtil.encode(id));
	}

	/**
	 * Challenges player openId in ranking rank; returns the server's answer.
	 */
	public static String challenge(String openId, String rank) {
		String[] answer = send(path("/challenge"), "to=" + openId + "&rank=" + GameUtil.encode(rank));
		return answer[1];
	}

	/**
	 * The player's user or system messages (FriendInfo: name = id, url = sender id, province =
	 * sender name, signature = time, city = text).
	 */
	public static Vector loadMessages(boolean system) {
		Vector rows = list(path("/messages?type=" + (system ? "system" : "user")), "m");
		for (int i = 0; i < rows.size(); i++) {
			Hashtable row = (Hashtable) rows.elementAt(i);
			FriendInfo m = new FriendInfo();
			m.name = get(row, "id");
			m.url = get(row, "from");
			m.province = get(row, "fromName");
			m.signature = get(row, "time");
			m.city = get(row, "text");
			rows.setElementAt(m, i);
		}
		return rows;
	}

	/**
	 * Sends an encoded text to player toId.
	 */
	public static void requestSend(String toId, String text) {
		send(path("/messages/send"), "to=" + toId + "&text=" + text);
	}

	/**
	 * Deletes the message with this id; true when the server did.
	 */
	public static boolean deleteMessage(String id) {
		return send(path("/messages/delete"), "id=" + id)[0].equals("0");
	}

	public static Vector getAchievements() {
		Vector rows = list(path("/achievements"), "a");
		for (int i = 0; i < rows.size(); i++) {
			Hashtable row = (Hashtable) rows.elementAt(i);
			AchievementItem a = new AchievementItem();
			a.name = get(row, "name");
			a.description = get(row, "desc");
			a.points = get(row, "points");
			a.time = get(row, "time");
			a.achieved = get(row, "done").equals("1");
			rows.setElementAt(a, i);
		}
		return rows;
	}

	/**
	 * A score can go to the player's account once the player is known.
	 */
	public static boolean isScoreReady() {
		return user != null;
	}

	public static String[] uploadScore(int score) {
		return send(path("/score"), "score=" + score);
	}

	public static String[] uploadScore(int score, String flag) {
		return send(path("/score"), "score=" + score + "&flag=" + flag);
	}

	/**
	 * Drops the cached achievements, so the next visit shows those the score reached.
	 */
	public static void onScoreUploaded() {
		AchievementScreen.pendingAchievements = null;
		AchievementScreen.doneAchievements = null;
	}

	/**
	 * The account-binding groups: userName is the label, sex the "path?query" of its settings.
	 */
	public static Vector loadProfiles() {
		Vector rows = list(path("/bind/list"), "p");
		for (int i = 0; i < rows.size(); i++) {
			ProfileData p = new ProfileData();
			p.userName = get((Hashtable) rows.elementAt(i), "name");
			p.sex = get((Hashtable) rows.elementAt(i), "url");
			rows.setElementAt(p, i);
		}
		return rows;
	}

	/**
	 * The settings of a group: city = id, pictureUrl = label, signature = bound ("1"/"0"), online
	 * = type ("0" plain), gameName = where an account binds, achievements = its form fields.
	 */
	public static Vector parseSettingList(InputStream in) throws Exception {
		Vector rows = parse(in, "p");
		rows.removeElementAt(0);
		for (int i = 0; i < rows.size(); i++) {
			Hashtable row = (Hashtable) rows.elementAt(i);
			ProfileData p = new ProfileData();
			p.city = get(row, "id");
			p.pictureUrl = get(row, "pic");
			p.signature = get(row, "bound");
			p.online = get(row, "type");
			p.gameName = get(row, "url");
			p.achievements = (Vector) row.get("f");
			rows.setElementAt(p, i);
		}
		return rows;
	}

	public static void sendSetting(String id, String value) {
		send(path("/bind/setting"), "id=" + id + "&value=" + value);
	}

	/**
	 * The share targets: name, description = the "a@x@b" address template, entries = form fields.
	 */
	public static Vector parseMenu(InputStream in) throws Exception {
		Vector rows = parse(in, "m");
		rows.removeElementAt(0);
		for (int i = 0; i < rows.size(); i++) {
			Hashtable row = (Hashtable) rows.elementAt(i);
			RankEntry e = new RankEntry();
			e.name = get(row, "name");
			e.description = get(row, "url");
			e.entries = row.get("f") == null ? new Vector() : (Vector) row.get("f");
			rows.setElementAt(e, i);
		}
		return rows;
	}

	/**
	 * The recommended games (PlayerInfo: userId = download address, avatarUrl = name text,
	 * playingCount, imageUrl = picture).
	 */
	public static Vector fetchPlayers(int page, int size) {
		Vector rows = list(path("/recommend?" + paging(page, size)), "g");
		for (int i = 0; i < rows.size(); i++) {
			Hashtable row = (Hashtable) rows.elementAt(i);
			PlayerInfo p = new PlayerInfo();
			p.userId = get(row, "id");
			p.avatarUrl = get(row, "text");
			p.playingCount = get(row, "count");
			p.imageUrl = get(row, "icon");
			rows.setElementAt(p, i);
		}
		return rows;
	}
}
