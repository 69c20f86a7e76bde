// Stand-in platform server. This is NOT the real phone-game social platform server (that server is
// not part of this project); it is a small replacement written from what the MIDlet sends (see the
// requests AppState makes), so the MIDlet can be run and tested against something. It keeps its state
// in memory, loaded from a plain-text data file (platform-data.txt); /stub/reset reloads it.
//
// Run: java stubs/PlatformServer.java [port] [datafile]
//   defaults: port 18080, datafile stubs/platform-data.txt (or ./platform-data.txt when run from stubs/)
// Binds 127.0.0.1 only and prints one line per request: METHOD path params.

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PlatformServer {

	/** One record of the data file: its kind and its key=value pairs. */
	static class Rec extends LinkedHashMap<String, String> {
		final String kind;

		Rec(String kind) {
			this.kind = kind;
		}

		String g(String k) {
			return getOrDefault(k, "");
		}

		int n(String k) {
			return toInt(g(k), 0);
		}
	}

	static final Pattern OP = Pattern.compile("^/op/games/([^/]+)/(.+)$");
	static final Pattern IMG = Pattern.compile("^/img/(user|game)/([^/]+)\\.png$");
	static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");

	static Path dataFile;
	static int port;
	static List<Rec> data = new ArrayList<>();
	static Set<String> sessions = new HashSet<>();
	static int sessionNo;
	static List<String> received = new ArrayList<>();

	public static void main(String[] args) throws Exception {
		port = args.length > 0 ? Integer.parseInt(args[0]) : 18080;
		if (args.length > 1) {
			dataFile = Path.of(args[1]);
		} else {
			dataFile = Path.of("stubs", "platform-data.txt");
			if (!Files.exists(dataFile)) dataFile = Path.of("platform-data.txt");
		}
		data = load(dataFile);
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
		server.createContext("/", PlatformServer::handle);
		server.setExecutor(Executors.newFixedThreadPool(4));
		server.start();
		System.out.println("Stand-in platform server on http://127.0.0.1:" + port + "/ data " + dataFile.toAbsolutePath());
	}

	// ---------------------------------------------------------------- data file

	static List<Rec> load(Path file) throws IOException {
		List<Rec> list = new ArrayList<>();
		int lineNo = 0;
		for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
			lineNo++;
			line = line.strip();
			if (line.isEmpty() || line.startsWith("#")) continue;
			int i = line.indexOf(' ');
			Rec r = new Rec(i < 0 ? line : line.substring(0, i));
			while (i >= 0 && i < line.length()) {
				while (i < line.length() && line.charAt(i) == ' ') i++;
				if (i >= line.length()) break;
				int eq = line.indexOf('=', i);
				if (eq < 0) throw new IOException(file + ":" + lineNo + ": expected key=value");
				String key = line.substring(i, eq);
				int end;
				String value;
				if (eq + 1 < line.length() && line.charAt(eq + 1) == '"') {
					end = line.indexOf('"', eq + 2);
					if (end < 0) throw new IOException(file + ":" + lineNo + ": unclosed quote");
					value = line.substring(eq + 2, end);
					end++;
				} else {
					end = line.indexOf(' ', eq);
					if (end < 0) end = line.length();
					value = line.substring(eq + 1, end);
				}
				r.put(key, value);
				i = end;
			}
			list.add(r);
		}
		return list;
	}

	static List<Rec> all(String kind) {
		List<Rec> list = new ArrayList<>();
		for (Rec r : data) if (r.kind.equals(kind)) list.add(r);
		return list;
	}

	static Rec find(String kind, String key, String value) {
		for (Rec r : data) if (r.kind.equals(kind) && r.g(key).equals(value)) return r;
		return null;
	}

	static Rec user(String id) {
		return id == null ? null : find("user", "id", id);
	}

	static Rec player() {
		return user(pid());
	}

	static String pid() {
		return all("player").get(0).g("id");
	}

	static Rec friendship(String a, String b) {
		for (Rec r : all("friend"))
			if (r.g("a").equals(a) && r.g("b").equals(b) || r.g("a").equals(b) && r.g("b").equals(a)) return r;
		return null;
	}

	static Rec request(String from, String to) {
		for (Rec r : all("request")) if (r.g("from").equals(from) && r.g("to").equals(to)) return r;
		return null;
	}

	static List<Rec> friendsOfPlayer() {
		List<Rec> list = new ArrayList<>();
		for (Rec u : all("user")) if (friendship(pid(), u.g("id")) != null) list.add(u);
		return list;
	}

	static Rec rec(String kind, String... kv) {
		Rec r = new Rec(kind);
		for (int i = 0; i + 1 < kv.length; i += 2) r.put(kv[i], kv[i + 1]);
		return r;
	}

	static String now() {
		return LocalDateTime.now().format(TIME);
	}

	static int toInt(String s, int def) {
		try {
			return Integer.parseInt(s.trim());
		} catch (RuntimeException e) {
			return def;
		}
	}

	/** Records sorted by an integer key, highest first; equal keys keep data order. */
	static List<Rec> byDesc(List<Rec> list, String key) {
		List<Rec> sorted = new ArrayList<>(list);
		sorted.sort(Comparator.comparingInt((Rec r) -> r.n(key)).reversed());
		return sorted;
	}

	/** Records sorted by time, newest first; equal times: later in data first. */
	static List<Rec> newestFirst(List<Rec> list) {
		List<Rec> sorted = new ArrayList<>(list);
		Collections.reverse(sorted);
		sorted.sort(Comparator.comparing((Rec r) -> r.g("time")).reversed());
		return sorted;
	}

	// ---------------------------------------------------------------- XML

	static String esc(String s) {
		StringBuilder sb = new StringBuilder();
		for (char c : s.toCharArray()) {
			switch (c) {
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '"': sb.append("&quot;"); break;
				case '\n': sb.append("&#10;"); break;
				case '\r': sb.append("&#13;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}

	static String attrs(String... kv) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i + 1 < kv.length; i += 2)
			sb.append(' ').append(kv[i]).append("=\"").append(esc(kv[i + 1] == null ? "" : kv[i + 1])).append('"');
		return sb.toString();
	}

	/** An empty element: &lt;tag k="v" .../&gt; */
	static String el(String tag, String... kv) {
		return "<" + tag + attrs(kv) + "/>";
	}

	static String ok() {
		return "<r code=\"0\"/>";
	}

	static String ok(String body) {
		return "<r code=\"0\">" + body + "</r>";
	}

	static String fail(String msg) {
		return "<r code=\"1\"" + attrs("msg", msg) + "/>";
	}

	static String paged(Map<String, String> p, List<String> rows) {
		int size = toInt(p.getOrDefault("size", ""), 10);
		if (size < 1) size = 10;
		int pages = Math.max(1, (rows.size() + size - 1) / size);
		int page = Math.min(Math.max(toInt(p.getOrDefault("page", ""), 1), 1), pages);
		StringBuilder sb = new StringBuilder("<r code=\"0\"" + attrs("pages", "" + pages, "page", "" + page) + ">");
		for (int i = (page - 1) * size; i < Math.min(rows.size(), page * size); i++) sb.append(rows.get(i));
		return sb.append("</r>").toString();
	}

	static String extra(Rec u) {
		return u.g("province") + " " + u.g("city");
	}

	// ---------------------------------------------------------------- HTTP

	static void handle(HttpExchange ex) throws IOException {
		synchronized (PlatformServer.class) {
			try {
				serve(ex);
			} catch (Exception e) {
				e.printStackTrace();
				send(ex, 500, "text/plain; charset=UTF-8", ("error: " + e).getBytes(StandardCharsets.UTF_8));
			} finally {
				ex.close();
			}
		}
	}

	static void parseParams(String s, Map<String, String> into) {
		if (s == null || s.isEmpty()) return;
		for (String part : s.split("&")) {
			if (part.isEmpty()) continue;
			int eq = part.indexOf('=');
			String k = decode(eq < 0 ? part : part.substring(0, eq));
			String v = eq < 0 ? "" : decode(part.substring(eq + 1));
			into.putIfAbsent(k, v);
		}
	}

	static String decode(String s) {
		try {
			return URLDecoder.decode(s, StandardCharsets.UTF_8);
		} catch (IllegalArgumentException e) {
			return s;
		}
	}

	static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	static void sendXml(HttpExchange ex, int status, String xml) throws IOException {
		send(ex, status, "text/xml; charset=UTF-8", xml.getBytes(StandardCharsets.UTF_8));
	}

	static void sendText(HttpExchange ex, int status, String text) throws IOException {
		send(ex, status, "text/plain; charset=UTF-8", text.getBytes(StandardCharsets.UTF_8));
	}

	static void serve(HttpExchange ex) throws IOException {
		String method = ex.getRequestMethod();
		String path = ex.getRequestURI().getPath();
		Map<String, String> p = new LinkedHashMap<>();
		parseParams(ex.getRequestURI().getRawQuery(), p);
		parseParams(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), p);

		StringBuilder line = new StringBuilder(method + " " + path);
		String sep = " ";
		for (Map.Entry<String, String> e : p.entrySet()) {
			if (e.getKey().equals("sid")) continue;
			line.append(sep).append(e.getKey()).append('=').append(e.getValue());
			sep = "&";
		}
		System.out.println(line);

		if (path.equals("/stub/received")) {
			StringBuilder sb = new StringBuilder();
			for (String l : received) sb.append(l).append('\n');
			sendText(ex, 200, sb.toString());
			return;
		}
		if (path.equals("/stub/reset")) {
			try {
				data = load(dataFile);
			} catch (IOException e) {
				sendText(ex, 500, "error: " + e.getMessage() + "\n");
				return;
			}
			sessions.clear();
			sessionNo = 0;
			received.clear();
			sendText(ex, 200, "ok\n");
			return;
		}
		received.add(line.toString());

		Matcher img = IMG.matcher(path);
		if (img.matches()) {
			Rec r = find(img.group(1), "id", img.group(2));
			if (r == null) {
				sendText(ex, 404, "not found\n");
				return;
			}
			send(ex, 200, "image/png", png(r.g("color")));
			return;
		}
		Matcher op = OP.matcher(path);
		if (!op.matches()) {
			sendText(ex, 404, "not found\n");
			return;
		}
		String gid = op.group(1), what = op.group(2);
		if (what.equals("login")) {
			String sid = "S" + (++sessionNo);
			sessions.add(sid);
			Rec u = player();
			sendXml(ex, 200, "<r code=\"0\"" + attrs("session", sid) + ">" + el("u", "id", u.g("id"), "name", u.g("name"),
					"province", u.g("province"), "city", u.g("city"), "avatar", "/img/user/" + u.g("id") + ".png",
					"score", u.g("score")) + "</r>");
			return;
		}
		if (!sessions.contains(p.getOrDefault("sid", ""))) {
			sendXml(ex, 200, fail("未登录"));
			return;
		}
		String host = ex.getRequestHeaders().getFirst("Host");
		if (host == null || host.isEmpty()) host = "127.0.0.1:" + port;
		String xml = answer(gid, what, p, host);
		if (xml == null) sendXml(ex, 404, fail("未知接口"));
		else sendXml(ex, 200, xml);
	}

	static byte[] png(String color) throws IOException {
		Color c;
		try {
			c = Color.decode(color);
		} catch (NumberFormatException e) {
			c = Color.GRAY;
		}
		BufferedImage img = new BufferedImage(40, 40, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(c);
		g.fillRect(0, 0, 40, 40);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}

	// ---------------------------------------------------------------- endpoints

	/** The XML answer for /op/games/{gid}/{what}, or null for an unknown path. */
	static String answer(String gid, String what, Map<String, String> p, String host) {
		String me = pid();
		String id = p.getOrDefault("id", "");
		switch (what.startsWith("rank/board/") ? "rank/board/" : what) {
			case "feed/player":
			case "feed/friend": {
				List<String> rows = new ArrayList<>();
				for (Rec f : newestFirst(all("feed")))
					if (what.equals("feed/player") || friendship(me, f.g("user")) != null)
						rows.add(el("i", "text", f.g("text")));
				return paged(p, rows);
			}
			case "rank/catalog": {
				StringBuilder sb = new StringBuilder();
				for (Rec r : all("rank")) {
					boolean board = r.containsKey("board");
					sb.append(el("c", "title", r.g("title"), "group", r.g("group"),
							"url", board ? "/op/games/" + gid + "/rank/board/" + URLEncoder.encode(r.g("board"), StandardCharsets.UTF_8).replace("+", "%20") : r.g("url"),
							"param", ""));
				}
				return ok(sb.toString());
			}
			case "rank/overall":
			case "friends": {
				boolean friends = what.equals("friends");
				List<String> rows = new ArrayList<>();
				int rank = 0;
				for (Rec u : byDesc(friends ? friendsOfPlayer() : all("user"), "score")) {
					String a = attrs("id", u.g("id"), "rank", "" + (++rank), "name", u.g("name"), "score", u.g("score"),
							"extra", extra(u));
					if (friends) a += attrs("province", u.g("province"), "city", u.g("city"),
							"avatar", "/img/user/" + u.g("id") + ".png", "signature", u.g("signature"));
					rows.add("<u" + a + "/>");
				}
				return paged(p, rows);
			}
			case "rank/board/": {
				String name = what.substring(11);
				if (find("rank", "board", name) == null && find("board", "name", name) == null) return fail("榜单不存在");
				List<Rec> entries = new ArrayList<>();
				for (Rec b : all("board")) if (b.g("name").equals(name) && user(b.g("user")) != null) entries.add(b);
				List<String> rows = new ArrayList<>();
				int rank = 0;
				for (Rec b : byDesc(entries, "score")) {
					Rec u = user(b.g("user"));
					rows.add(el("u", "id", u.g("id"), "rank", "" + (++rank), "name", u.g("name"), "score", b.g("score"),
							"extra", extra(u)));
				}
				return paged(p, rows);
			}
			case "challenge": {
				Rec u = user(p.get("to"));
				if (u == null) return fail("用户不存在");
				data.add(rec("challenge", "from", me, "to", u.g("id"), "rank", p.getOrDefault("rank", ""), "time", now()));
				return "<r code=\"0\"" + attrs("msg", "已向" + u.g("name") + "发起挑战") + "/>";
			}
			case "friend_requests": {
				List<String> rows = new ArrayList<>();
				for (Rec r : all("request")) {
					Rec u = user(r.g("from"));
					if (r.g("to").equals(me) && u != null)
						rows.add(el("u", "id", u.g("id"), "name", u.g("name"), "province", u.g("province"),
								"city", u.g("city"), "score", u.g("score")));
				}
				return paged(p, rows);
			}
			case "friends/accept": {
				Rec r = request(id, me);
				if (r == null) return fail("没有该好友请求");
				data.remove(r);
				Rec mine = request(me, id);
				if (mine != null) data.remove(mine);
				if (friendship(me, id) == null) data.add(rec("friend", "a", me, "b", id));
				return ok();
			}
			case "friends/remove": {
				Rec r = friendship(me, id);
				if (r == null) r = request(id, me);
				if (r == null) return fail("不是好友");
				data.remove(r);
				return ok();
			}
			case "friends/add": {
				if (user(id) == null) return fail("用户不存在");
				if (id.equals(me)) return fail("不能添加自己");
				if (friendship(me, id) != null) return fail("已经是好友");
				if (request(me, id) == null) data.add(rec("request", "from", me, "to", id));
				return ok();
			}
			case "messages": {
				boolean system = p.getOrDefault("type", "user").equals("system");
				StringBuilder sb = new StringBuilder();
				for (Rec m : newestFirst(all("message"))) {
					if (!m.g("to").equals(me) || m.g("from").equals("0") != system) continue;
					Rec from = user(m.g("from"));
					sb.append(el("m", "id", m.g("id"), "from", m.g("from"),
							"fromName", system ? "系统" : from == null ? m.g("from") : from.g("name"),
							"time", m.g("time"), "text", m.g("text")));
				}
				return ok(sb.toString());
			}
			case "messages/send": {
				Rec to = user(p.get("to"));
				if (to == null) return fail("用户不存在");
				int next = 1;
				for (Rec m : all("message")) next = Math.max(next, m.n("id") + 1);
				data.add(rec("message", "id", "" + next, "from", me, "to", to.g("id"), "time", now(),
						"text", p.getOrDefault("text", "")));
				return ok();
			}
			case "messages/delete": {
				Rec m = find("message", "id", id);
				if (m == null || !m.g("to").equals(me)) return fail("消息不存在");
				data.remove(m);
				return ok();
			}
			case "achievements": {
				int best = player().n("score");
				StringBuilder sb = new StringBuilder();
				for (Rec a : all("achievement")) {
					boolean done = best >= a.n("threshold");
					sb.append(el("a", "name", a.g("name"), "desc", a.g("desc"), "points", a.g("points"),
							"time", done ? a.g("time") : "", "done", done ? "1" : "0"));
				}
				return ok(sb.toString());
			}
			case "score": {
				int score = toInt(p.getOrDefault("score", ""), Integer.MIN_VALUE);
				if (score == Integer.MIN_VALUE) return fail("分数无效");
				String time = now();
				data.add(rec("upload", "user", me, "score", "" + score, "flag", p.getOrDefault("flag", ""), "time", time));
				Rec u = player();
				if (score > u.n("score")) u.put("score", "" + score);
				for (Rec a : all("achievement"))
					if (u.n("score") >= a.n("threshold") && a.g("time").isEmpty()) a.put("time", time);
				return "<r code=\"0\" msg=\"\"/>";
			}
			case "bind/list": {
				StringBuilder sb = new StringBuilder();
				for (Rec b : all("bindgroup"))
					sb.append(el("p", "name", b.g("name"), "url", "/op/games/" + gid + "/bind/detail?group=" + b.g("id")));
				return ok(sb.toString());
			}
			case "bind/detail": {
				String group = p.getOrDefault("group", "");
				if (find("bindgroup", "id", group) == null) return fail("分组不存在");
				StringBuilder sb = new StringBuilder();
				for (Rec s : all("setting")) {
					if (!s.g("group").equals(group)) continue;
					String a = attrs("id", s.g("id"), "pic", s.g("pic"), "bound", s.g("bound"), "type", s.g("type"),
							"url", "/op/games/" + gid + "/bind/submit");
					if (!s.g("type").equals("1")) {
						sb.append("<p").append(a).append("/>");
						continue;
					}
					sb.append("<p").append(a).append('>')
							.append(el("f", "id", "name", "label", "帐号"))
							.append(el("f", "id", "password", "label", "密码"))
							.append(el("f", "id", "source", "value", s.g("source")))
							.append(el("f", "id", "config_id", "value", s.g("id")))
							.append(el("f", "id", "submit", "label", "绑定"))
							.append(el("f", "id", "button", "label", "返回"))
							.append("</p>");
				}
				return ok(sb.toString());
			}
			case "bind/setting": {
				Rec s = find("setting", "id", id);
				if (s == null) return fail("设置不存在");
				String value = p.getOrDefault("value", "");
				if (s.g("type").equals("1")) {
					if (!value.equals("0")) return fail("请输入帐号和密码绑定");
					s.put("bound", "0");
					s.put("name", "");
					return ok();
				}
				if (!value.equals("0") && !value.equals("1")) return fail("参数错误");
				s.put("bound", value);
				return ok();
			}
			case "bind/submit": {
				if (p.getOrDefault("name", "").isEmpty() || p.getOrDefault("password", "").isEmpty())
					return fail("帐号和密码不能为空");
				Rec s = find("setting", "id", p.getOrDefault("config_id", ""));
				if (s == null || !s.g("type").equals("1")) return fail("设置不存在");
				s.put("bound", "1");
				s.put("name", p.get("name"));
				return ok();
			}
			case "sharing/sharing_menu_list": {
				StringBuilder sb = new StringBuilder();
				for (Rec s : all("share"))
					sb.append("<m").append(attrs("name", s.g("name"), "url", "/op/games/@gid@/sharing/" + s.g("target"))).append('>')
							.append(el("f", "id", "name", "label", "帐号"))
							.append(el("f", "id", "password", "label", "密码"))
							.append(el("f", "id", "source", "value", s.g("target")))
							.append(el("f", "id", "submit", "label", "分享"))
							.append(el("f", "id", "button", "label", "取消"))
							.append("</m>");
				return ok(sb.toString());
			}
			case "recommend": {
				List<String> rows = new ArrayList<>();
				for (Rec g : all("game"))
					rows.add(el("g", "id", "http://" + host + "/download/" + g.g("id") + ".jad", "text", g.g("name"),
							"count", g.g("count"), "icon", "/img/game/" + g.g("id") + ".png"));
				return paged(p, rows);
			}
			default:
				if (what.startsWith("sharing/") && what.indexOf('/', 8) < 0) {
					String target = what.substring(8);
					if (find("share", "target", target) == null) return fail("不支持的分享");
					if (p.getOrDefault("name", "").isEmpty() || p.getOrDefault("password", "").isEmpty())
						return fail("帐号和密码不能为空");
					data.add(rec("sharelogin", "target", target, "name", p.get("name"), "source", p.getOrDefault("source", ""),
							"time", now()));
					return ok();
				}
				return null;
		}
	}
}
