/*
 * ApiServer: a small working replacement for the app's own server (api.php and m.php under the
 * many host names the app uses), which cannot be had here. It listens on 127.0.0.1; the runs set
 * http.proxyHost=127.0.0.1 and http.proxyPort=<port>, so every host of the app reaches it with
 * absolute-URI requests. It dispatches on the path's last segment (api.php, m.php, img/<name>)
 * and on app/action, reads parameters from the query, a form-urlencoded body or a multipart body,
 * and answers from state held in memory, seeded from stubs/data/seed.json (pictures from
 * stubs/data/img/). Every reply is computed from that state and the request.
 * Run alone: java stubserver.ApiServer [port]   (prints the port).
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

public class ApiServer {

	static final String DATA_DIR = "stubs/data/";

	// ---- state -------------------------------------------------------------------------------

	static class Row { int id; long addtime; }
	static class User extends Row {
		int userid, sex, province, city, level, score, renqi, isv;
		String email, password, username, face, location, signed, isvinfo, mobile, token = "", ago;
		long logintime;
	}
	static class Work extends Row {
		int albumid, userid, view, isselect, isrecommend;
		String name, content, ago;
		List<String> pics;
	}
	static class Comment extends Row { int albumid, userid; String content; }
	static class Love extends Row { int userid, albumid; }
	static class Follow extends Row { int userid, touserid; }
	static class Letter extends Row { int from, to; String content; boolean read; }
	static class Visit extends Row { int visitor, visited; }
	static class Reminder extends Row { int touserid, fromuserid, viewid; String type, content; boolean unread; }
	static class Bind { String type, openid, name; int userid; }

	private final List<User> users = new ArrayList<>();
	private final List<Work> works = new ArrayList<>();
	private final List<Comment> comments = new ArrayList<>();
	private final List<Love> loves = new ArrayList<>();
	private final List<Follow> follows = new ArrayList<>();
	private final List<Letter> letters = new ArrayList<>();
	private final List<Visit> visits = new ArrayList<>();
	private final List<Reminder> reminders = new ArrayList<>();
	private final List<Bind> binds = new ArrayList<>();
	private final List<JsonObject> ads = new ArrayList<>(), tjusers = new ArrayList<>();
	private final Map<String, byte[]> uploads = new HashMap<>();
	private int onepageshow, seq;
	private String imgbase, defaultface, sysName, sysFace;

	private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
	private final SimpleDateFormat fmt = new SimpleDateFormat("MM-dd HH:mm", Locale.US);
	private HttpServer http;
	private ExecutorService pool;

	// ---- start / stop ------------------------------------------------------------------------

	public static ApiServer start(int port) {
		ApiServer s = new ApiServer();
		try {
			s.load(new String(Files.readAllBytes(new File(DATA_DIR + "seed.json").toPath()), StandardCharsets.UTF_8));
			s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
			s.pool = Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "ApiServer"); t.setDaemon(true); return t; });
			s.http.setExecutor(s.pool);
			s.http.createContext("/", s::handle);
			s.http.start();
		} catch (IOException e) {
			throw new RuntimeException("ApiServer cannot start: " + e, e);
		}
		return s;
	}

	public int getPort() { return http.getAddress().getPort(); }

	public void stop() { http.stop(0); pool.shutdownNow(); }

	public static void main(String[] args) {
		ApiServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
		System.out.println(s.getPort());
	}

	// ---- seed --------------------------------------------------------------------------------

	private long now() { return System.currentTimeMillis(); }

	private static long ago(String s) {
		long ms = 0;
		Matcher m = Pattern.compile("(\\d+)([dhm])").matcher(s == null ? "" : s);
		while (m.find()) ms += Long.parseLong(m.group(1)) * ("d".equals(m.group(2)) ? 86400000L : "h".equals(m.group(2)) ? 3600000L : 60000L);
		return ms;
	}

	private String img(String name) { return name == null || name.isEmpty() || name.startsWith("http") ? name : imgbase + name; }

	private <T extends Row> T add(List<T> list, T row, long time) { row.id = ++seq; row.addtime = time; list.add(row); return row; }

	private void load(String json) {
		JsonObject o = gson.fromJson(json, JsonObject.class);
		long t0 = now();
		onepageshow = o.get("onepageshow").getAsInt();
		imgbase = o.get("imgbase").getAsString();
		defaultface = img(o.get("defaultface").getAsString());
		sysName = o.getAsJsonObject("system").get("username").getAsString();
		sysFace = img(o.getAsJsonObject("system").get("face").getAsString());
		for (JsonElement e : o.getAsJsonArray("users")) {
			User u = gson.fromJson(e, User.class);
			u.face = img(u.face);
			add(users, u, t0 - ago(u.ago)).logintime = t0;
		}
		for (JsonElement e : o.getAsJsonArray("works")) {
			Work w = gson.fromJson(e, Work.class);
			w.pics = w.pics.stream().map(this::img).collect(Collectors.toList());
			add(works, w, t0 - ago(w.ago));
		}
		for (JsonElement e : o.getAsJsonArray("follows")) {
			JsonArray a = e.getAsJsonArray();
			boolean read = a.size() > 3 && a.get(3).getAsInt() == 1;
			addFollow(a.get(0).getAsInt(), a.get(1).getAsInt(), t0 - ago(a.get(2).getAsString()), read);
		}
		for (JsonElement e : o.getAsJsonArray("loves")) {
			JsonArray a = e.getAsJsonArray();
			boolean read = a.size() > 3 && a.get(3).getAsInt() == 1;
			addLove(a.get(0).getAsInt(), work(a.get(1).getAsInt()), t0 - ago(a.get(2).getAsString()), read);
		}
		for (JsonElement e : o.getAsJsonArray("comments")) {
			JsonArray a = e.getAsJsonArray();
			boolean read = a.size() > 4 && a.get(4).getAsInt() == 1;
			addComment(work(a.get(0).getAsInt()), a.get(1).getAsInt(), a.get(2).getAsString(), t0 - ago(a.get(3).getAsString()), read);
		}
		for (JsonElement e : o.getAsJsonArray("letters")) {
			JsonArray a = e.getAsJsonArray();
			Letter l = new Letter();
			l.from = a.get(0).getAsInt(); l.to = a.get(1).getAsInt(); l.content = a.get(2).getAsString();
			l.read = a.size() > 4 && a.get(4).getAsInt() == 1;
			add(letters, l, t0 - ago(a.get(3).getAsString()));
		}
		for (JsonElement e : o.getAsJsonArray("visits")) {
			JsonArray a = e.getAsJsonArray();
			Visit v = new Visit();
			v.visitor = a.get(0).getAsInt(); v.visited = a.get(1).getAsInt();
			add(visits, v, t0 - ago(a.get(2).getAsString()));
		}
		for (JsonElement e : o.getAsJsonArray("notices")) {
			JsonArray a = e.getAsJsonArray();
			remind(a.get(0).getAsInt(), 0, "system", 0, a.get(1).getAsString(), t0 - ago(a.get(2).getAsString()), !(a.size() > 3 && a.get(3).getAsInt() == 1));
		}
		for (JsonElement e : o.getAsJsonArray("ads")) ads.add(e.getAsJsonObject());
		for (JsonElement e : o.getAsJsonArray("tjusers")) tjusers.add(e.getAsJsonObject());
		for (JsonElement e : o.getAsJsonArray("binds")) {
			JsonArray a = e.getAsJsonArray();
			bind(a.get(0).getAsString(), a.get(1).getAsString(), a.get(2).getAsInt(), a.get(3).getAsString());
		}
	}

	// ---- state changes (shared by the seed and the requests) ---------------------------------

	private void remind(int to, int from, String type, int viewid, String content, long time, boolean unread) {
		Reminder r = new Reminder();
		r.touserid = to; r.fromuserid = from; r.type = type; r.viewid = viewid; r.content = content; r.unread = unread;
		add(reminders, r, time);
	}

	private void addFollow(int from, int to, long time, boolean read) {
		Follow f = new Follow();
		f.userid = from; f.touserid = to;
		add(follows, f, time);
		remind(to, from, "follow", from, "关注了你", time, !read);
	}

	private void addLove(int userid, Work w, long time, boolean read) {
		Love l = new Love();
		l.userid = userid; l.albumid = w.albumid;
		add(loves, l, time);
		if (userid != w.userid) remind(w.userid, userid, "love", w.albumid, "喜欢了你的作品《" + w.name + "》", time, !read);
	}

	private void addComment(Work w, int userid, String content, long time, boolean read) {
		Comment c = new Comment();
		c.albumid = w.albumid; c.userid = userid; c.content = content;
		add(comments, c, time);
		if (userid != w.userid) remind(w.userid, userid, "comment", w.albumid, content, time, !read);
		for (User u : users)
			if (u.userid != userid && content.contains("@" + u.username)) remind(u.userid, userid, "at", w.albumid, content, time, !read);
	}

	private void bind(String type, String openid, int userid, String name) {
		binds.removeIf(b -> b.type.equals(type) && b.openid.equals(openid));
		Bind b = new Bind();
		b.type = type; b.openid = openid; b.userid = userid; b.name = name;
		binds.add(b);
	}

	// ---- look-ups ----------------------------------------------------------------------------

	private User user(int id) { for (User u : users) if (u.userid == id) return u; return null; }
	private Work work(int id) { for (Work w : works) if (w.albumid == id) return w; return null; }
	private User byEmail(String email) { for (User u : users) if (u.email.equalsIgnoreCase(email)) return u; return null; }
	private User byName(String name) { for (User u : users) if (u.username.equals(name)) return u; return null; }

	private static <T> List<T> filter(List<T> list, Predicate<T> p) { return list.stream().filter(p).collect(Collectors.toList()); }
	private static final Comparator<Row> NEWEST = (a, b) -> a.addtime != b.addtime ? Long.compare(b.addtime, a.addtime) : Integer.compare(b.id, a.id);
	private static <T extends Row> List<T> newest(List<T> list) { List<T> l = new ArrayList<>(list); l.sort(NEWEST); return l; }

	private int countLove(int albumid) { return filter(loves, l -> l.albumid == albumid).size(); }
	private int countComment(int albumid) { return filter(comments, c -> c.albumid == albumid).size(); }
	private boolean loved(int userid, int albumid) { return loves.stream().anyMatch(l -> l.userid == userid && l.albumid == albumid); }
	private boolean follows(int from, int to) { return follows.stream().anyMatch(f -> f.userid == from && f.touserid == to); }
	private String time(long ms) { return fmt.format(new Date(ms)); }
	private static String msgindex(int owner, int peer) { return owner + "_" + peer; }

	// ---- reply pieces ------------------------------------------------------------------------

	private static Map<String, Object> map(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
		return m;
	}

	private static Map<String, Object> status(int status, String message) { return map("status", status, "message", message); }

	private static Map<String, Object> fail(String message, Object result) { Map<String, Object> m = status(0, message); m.put("result", result); return m; }

	/** A paged list reply: page N of rows (all rows given), with the total under totalKey. */
	private Map<String, Object> paged(String totalKey, List<?> rows, int page) {
		int from = Math.min((page - 1) * onepageshow, rows.size());
		Map<String, Object> m = map("status", 1, "page", String.valueOf(page), "message", "");
		if (totalKey != null) m.put(totalKey, rows.size());
		m.put("onepageshow", onepageshow);
		m.put("result", new ArrayList<>(rows.subList(from, Math.min(from + onepageshow, rows.size()))));
		return m;
	}

	private Map<String, Object> userRow(User u) {
		return map("userid", u.userid, "username", u.username, "face", u.face, "sex", u.sex, "signed", u.signed,
				"location", u.location, "countwork", filter(works, w -> w.userid == u.userid).size(), "countrenqi", u.renqi);
	}

	private Map<String, Object> userRow(User u, long addtime) { Map<String, Object> m = userRow(u); m.put("addtime", time(addtime)); return m; }

	private Map<String, Object> workRow(Work w) {
		User a = user(w.userid);
		return map("albumid", w.albumid, "name", w.name, "pic", w.pics.get(0), "photos", w.pics.size(),
				"userid", w.userid, "username", a.username, "face", a.face, "addtime", time(w.addtime),
				"view", w.view, "comment", countComment(w.albumid), "love", countLove(w.albumid),
				"isselect", w.isselect, "isselectpublic", w.isselect);
	}

	private List<Map<String, Object>> workRows(List<Work> list) { return list.stream().map(this::workRow).collect(Collectors.toList()); }

	private Map<String, Object> loginResult(User u) {
		u.logintime = now();
		u.token = Long.toHexString(new Random().nextLong());
		return map("userid", u.userid, "username", u.username, "face", u.face, "email", u.email,
				"logintime", String.valueOf(u.logintime / 1000), "token", u.token, "location", u.location, "score", u.score);
	}

	// ---- HTTP --------------------------------------------------------------------------------

	private void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getRawPath();
			Map<String, String> q = new HashMap<>();
			Map<String, byte[]> files = new LinkedHashMap<>();
			form(ex.getRequestURI().getRawQuery(), q);
			byte[] body = ex.getRequestBody().readAllBytes();
			String ct = ex.getRequestHeaders().getFirst("Content-Type");
			if (ct != null && ct.toLowerCase().startsWith("multipart/form-data")) multipart(body, ct, q, files);
			else if (body.length > 0) form(new String(body, StandardCharsets.UTF_8), q);
			String last = path.substring(path.lastIndexOf('/') + 1);
			int i = path.indexOf("/img/");
			if (i >= 0) {
				String name = URLDecoder.decode(path.substring(i + 5), "UTF-8");
				byte[] b;
				synchronized (this) { b = uploads.get(name); }
				File f = new File(DATA_DIR + "img/" + name);
				if (b == null && !name.contains("..") && f.isFile()) b = Files.readAllBytes(f.toPath());
				if (b == null) send(ex, 404, "text/plain; charset=utf-8", "no such picture".getBytes(StandardCharsets.UTF_8));
				else send(ex, 200, name.matches("(?i).*\\.jpe?g") ? "image/jpeg" : "image/png", b);
			} else if (last.equals("m.php") || last.equals("api.php") && "webapi".equals(q.get("app"))) {
				String html;
				synchronized (this) { html = page(q); }
				send(ex, html == null ? 404 : 200, "text/html; charset=utf-8",
						(html == null ? html("没有这个页面", "<p>页面不存在。</p>") : html).getBytes(StandardCharsets.UTF_8));
			} else if (last.equals("api.php")) {
				Object reply;
				synchronized (this) { reply = api(q.getOrDefault("app", "") + "/" + q.getOrDefault("action", ""), q, files); }
				send(ex, reply == null ? 404 : 200, "application/json; charset=utf-8",
						gson.toJson(reply == null ? status(0, "未知的请求") : reply).getBytes(StandardCharsets.UTF_8));
			} else {
				send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
			}
		} catch (Exception e) {
			e.printStackTrace();
			send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	private static void send(HttpExchange ex, int code, String type, byte[] b) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, b.length == 0 ? -1 : b.length);
		try (OutputStream os = ex.getResponseBody()) { os.write(b); }
	}

	private static void form(String s, Map<String, String> into) throws IOException {
		if (s == null || s.isEmpty()) return;
		for (String kv : s.split("&")) {
			if (kv.isEmpty()) continue;
			int i = kv.indexOf('=');
			into.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), "UTF-8"), i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
		}
	}

	private static void multipart(byte[] body, String ct, Map<String, String> fields, Map<String, byte[]> files) {
		Matcher bm = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(ct);
		if (!bm.find()) return;
		byte[] delim = ("--" + bm.group(1)).getBytes(StandardCharsets.ISO_8859_1);
		int pos = indexOf(body, delim, 0);
		while (pos >= 0) {
			int start = pos + delim.length;
			if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
			int next = indexOf(body, delim, start);
			if (next < 0) break;
			int hdrEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
			if (hdrEnd > 0 && hdrEnd < next) {
				String headers = new String(body, start, hdrEnd - start, StandardCharsets.UTF_8);
				byte[] data = Arrays.copyOfRange(body, hdrEnd + 4, Math.max(hdrEnd + 4, next - 2)); // drop the CRLF before the delimiter
				Matcher n = Pattern.compile("(?i)\\bname=\"([^\"]*)\"").matcher(headers);
				Matcher fn = Pattern.compile("(?i)filename=\"([^\"]*)\"").matcher(headers);
				String name = n.find() ? n.group(1) : "";
				if (fn.find()) { files.put(name, data); fields.put(name + ".filename", fn.group(1)); }
				else fields.put(name, new String(data, StandardCharsets.UTF_8));
			}
			pos = next;
		}
	}

	private static int indexOf(byte[] a, byte[] b, int from) {
		outer:
		for (int i = Math.max(from, 0); i <= a.length - b.length; i++) {
			for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
			return i;
		}
		return -1;
	}

	private static int num(Map<String, String> q, String key, int def) { return toInt(q.get(key), def); }

	private static int toInt(String s, int def) {
		try { return Integer.parseInt(s.trim()); } catch (Exception e) { return def; }
	}

	private static String str(Map<String, String> q, String key) {
		return q.get(key) == null ? null : q.get(key).trim();
	}

	// ---- api.php -----------------------------------------------------------------------------

	/** The reply of api.php for app/action, or null for an unknown request. */
	private Object api(String route, Map<String, String> q, Map<String, byte[]> files) {
		int page = Math.max(1, num(q, "page", 1));
		int uid = num(q, "userid", 0);
		int my = num(q, "myuserid", 0);
		User me = user(uid);
		switch (route) {
		// -- account
		case "account/login": {
			User u = byEmail(str(q, "email") == null ? "" : str(q, "email"));
			if (u == null || !u.password.equals(q.get("pwd"))) return fail(u == null ? "该邮箱尚未注册" : "密码错误", map("username", ""));
			Map<String, Object> m = status(1, "登录成功"); m.put("result", loginResult(u)); return m;
		}
		case "account/regtest": {
			String email = str(q, "email"), pwd = q.get("pwd"), name = str(q, "username");
			if (email == null || email.isEmpty() || pwd == null || pwd.isEmpty() || name == null || name.isEmpty()) return status(0, "请填写邮箱、密码和昵称");
			if (!email.contains("@")) return status(0, "邮箱格式不正确");
			if (byEmail(email) != null) return status(0, "该邮箱已被注册");
			if (byName(name) != null) return status(0, "该昵称已被使用");
			User u = newUser(email, pwd, name, defaultface);
			Map<String, Object> m = status(1, "注册成功"); m.put("result", loginResult(u)); return m;
		}
		case "account/openidloginbing": {
			String type = str(q, "type"), openid = str(q, "openid");
			User u = byEmail(str(q, "email") == null ? "" : str(q, "email"));
			if (type == null || openid == null || type.isEmpty() || openid.isEmpty()) return fail("缺少第三方账号信息", new ArrayList<>());
			if (u == null || !u.password.equals(q.get("pwd"))) return fail(u == null ? "该邮箱尚未注册" : "密码错误", new ArrayList<>());
			bind(type, openid, u.userid, str(q, "name") == null ? "已绑定" : str(q, "name"));
			Map<String, Object> m = status(1, "绑定成功"); m.put("result", loginResult(u)); return m;
		}
		case "account/openidregbing": {
			String type = str(q, "type"), openid = str(q, "openid"), email = str(q, "email"), name = str(q, "name");
			if (type == null || openid == null || type.isEmpty() || openid.isEmpty()) return fail("缺少第三方账号信息", new ArrayList<>());
			if (email == null || !email.contains("@")) return fail("邮箱格式不正确", new ArrayList<>());
			if (byEmail(email) != null) return fail("该邮箱已被注册", new ArrayList<>());
			String base = name == null || name.isEmpty() ? "画友" : name, unique = base;
			for (int n = 2; byName(unique) != null; n++) unique = base + n;
			String face = str(q, "face");
			User u = newUser(email, email, unique, face == null || face.isEmpty() ? defaultface : face);
			bind(type, openid, u.userid, base);
			Map<String, Object> m = status(1, "注册成功"); m.put("result", loginResult(u)); return m;
		}
		// -- messages
		case "msg/msg_index": {
			Map<String, Object> r = map("all", 0);
			int all = 0;
			for (String t : new String[] { "system", "comment", "at", "follow", "love" }) {
				int n = filter(reminders, x -> x.touserid == uid && x.unread && x.type.equals(t)).size();
				r.put(t, n); all += n;
			}
			int sixin = filter(letters, l -> l.to == uid && !l.read).size();
			r.put("sixin", sixin);
			r.put("all", all + sixin);
			Map<String, Object> m = status(1, ""); m.put("result", r); return m;
		}
		case "msg/msg_sixin": {
			Map<Integer, Letter> lastByPeer = new LinkedHashMap<>();
			for (Letter l : newest(filter(letters, l -> l.from == uid || l.to == uid))) lastByPeer.putIfAbsent(l.from == uid ? l.to : l.from, l);
			List<Map<String, Object>> rows = new ArrayList<>();
			for (Map.Entry<Integer, Letter> e : lastByPeer.entrySet()) {
				User p = user(e.getKey());
				if (p == null) continue;
				int peer = p.userid;
				rows.add(map("userid", peer, "username", p.username, "face", p.face,
						"newmessage", filter(letters, l -> l.from == peer && l.to == uid && !l.read).size(),
						"content", e.getValue().content, "uptime", time(e.getValue().addtime), "msgindex", msgindex(uid, peer)));
			}
			return paged("totalmessage", rows, page);
		}
		case "msg/msg_sixin_content": {
			String[] idx = String.valueOf(q.get("msgindex")).split("_");
			int owner = idx.length == 2 ? toInt(idx[0], 0) : 0, peer = idx.length == 2 ? toInt(idx[1], 0) : 0;
			List<Letter> all = newest(filter(letters, l -> l.from == owner && l.to == peer || l.from == peer && l.to == owner));
			Map<String, Object> m = paged("totalmessage", all, page);
			@SuppressWarnings("unchecked") List<Letter> part = (List<Letter>) m.get("result");
			Collections.reverse(part);
			List<Map<String, Object>> rows = new ArrayList<>();
			for (Letter l : part) {
				User s = user(l.from);
				rows.add(map("userid", l.from, "username", s == null ? "" : s.username, "face", s == null ? "" : s.face, "content", l.content, "addtime", time(l.addtime)));
			}
			m.put("result", rows);
			for (Letter l : all) if (l.from == peer && l.to == owner) l.read = true;
			return m;
		}
		case "msg/tixing_comment": case "msg/tixing_at": case "msg/tixing_love": case "msg/tixing_follow": case "msg/tixing_system": {
			String type = route.substring(route.indexOf('_') + 1);
			List<Reminder> all = newest(filter(reminders, r -> r.touserid == uid && r.type.equals(type)));
			List<Map<String, Object>> rows = new ArrayList<>();
			for (Reminder r : all) {
				User f = user(r.fromuserid);
				rows.add(map("viewid", r.viewid, "userid", r.fromuserid, "username", f == null ? sysName : f.username,
						"face", f == null ? sysFace : f.face, "content", r.content, "addtime", time(r.addtime), "newmessage", r.unread ? 1 : 0));
			}
			Map<String, Object> m = paged("totalmessage", rows, page);
			for (Reminder r : all) r.unread = false;
			return m;
		}
		// -- users
		case "user/info": {
			if (me == null) { Map<String, Object> m = paged("totaluser", new ArrayList<>(), 1); m.putAll(status(0, "用户不存在")); return m; }
			if (my != 0 && my != uid && user(my) != null) {
				visits.removeIf(v -> v.visitor == my && v.visited == uid);
				Visit v = new Visit(); v.visitor = my; v.visited = uid;
				add(visits, v, now());
				me.renqi++;
			}
			Map<String, Object> r = userRow(me);
			r.put("level", me.level); r.put("score", me.score);
			r.put("countfans", filter(follows, f -> f.touserid == uid).size());
			r.put("countfollow", filter(follows, f -> f.userid == uid).size());
			r.put("countlove", filter(loves, l -> l.userid == uid).size());
			r.put("myfollowed", follows(my, uid) ? 1 : 0);
			r.put("isv", me.isv); r.put("isvinfo", me.isvinfo);
			return paged("totaluser", Collections.singletonList(r), 1);
		}
		case "user/data": {
			if (me == null) return status(0, "用户不存在");
			Map<String, Object> ob = map("mob", me.mobile, "weixin", bound(uid, "weixin"), "email", me.email, "qq", bound(uid, "qq"), "weibo", bound(uid, "weibo"));
			Map<String, Object> m = status(1, "");
			m.put("result", map("username", me.username, "location", me.location, "sign", me.signed, "province", me.province,
					"city", me.city, "sex", me.sex, "face", me.face, "openidbind", ob));
			return m;
		}
		case "user/update": {
			if (me == null) return status(0, "用户不存在");
			String name = str(q, "username"), sign = str(q, "sign"), loc = str(q, "location");
			if (name != null) {
				if (name.isEmpty()) return status(0, "昵称不能为空");
				User o = byName(name);
				if (o != null && o != me) return status(0, "该昵称已被使用");
			}
			if (q.containsKey("sex") && (num(q, "sex", -1) < 0 || num(q, "sex", -1) > 2)) return status(0, "性别不正确");
			if (name != null) me.username = name;
			if (sign != null) me.signed = sign;
			if (loc != null) me.location = loc;
			me.sex = num(q, "sex", me.sex);
			me.province = num(q, "province", me.province);
			me.city = num(q, "city", me.city);
			return status(1, "修改成功");
		}
		case "user/face": {
			if (me == null) return status(0, "用户不存在");
			if (files.isEmpty()) return status(0, "请选择头像图片");
			Map.Entry<String, byte[]> f = files.entrySet().iterator().next();
			String fn = String.valueOf(q.get(f.getKey() + ".filename")).toLowerCase();
			String name = "upload/face" + uid + "_" + (++seq) + (fn.endsWith(".jpg") || fn.endsWith(".jpeg") ? ".jpg" : ".png");
			uploads.put(name, f.getValue());
			me.face = imgbase + name;
			Map<String, Object> m = status(1, "头像上传成功"); m.put("result", map("face", me.face)); return m;
		}
		case "search/user": {
			String kw = str(q, "keyword");
			List<Map<String, Object>> rows = new ArrayList<>();
			if (kw != null && !kw.isEmpty())
				for (User u : users) if (u.username.toLowerCase().contains(kw.toLowerCase())) {
					Map<String, Object> r = userRow(u, u.addtime); r.put("isfollow", 0); rows.add(r);
				}
			return paged("totaluser", rows, page);
		}
		case "user/work":
			return paged("totalworks", workRows(newest(filter(works, w -> w.userid == uid))), page);
		case "user/love": {
			List<Work> list = new ArrayList<>();
			for (Love l : newest(filter(loves, l -> l.userid == uid))) list.add(work(l.albumid));
			return paged("totalworks", workRows(list), page);
		}
		case "user/follow": case "user/fans": {
			boolean fans = route.endsWith("fans");
			List<Map<String, Object>> rows = new ArrayList<>();
			for (Follow f : newest(filter(follows, f -> (fans ? f.touserid : f.userid) == uid))) rows.add(userRow(user(fans ? f.userid : f.touserid), f.addtime));
			return paged("totaluser", rows, page);
		}
		case "add/sendsixin_android": {
			int to = num(q, "touserid", 0);
			String content = str(q, "content");
			if (me == null || user(to) == null) return status(0, "用户不存在");
			if (to == uid) return status(0, "不能给自己发私信");
			if (content == null || content.isEmpty()) return status(0, "请输入私信内容");
			Letter l = new Letter(); l.from = uid; l.to = to; l.content = content;
			add(letters, l, now());
			return status(1, "发送成功");
		}
		case "add/addfollow": case "del/delfollow": {
			int to = num(q, "touserid", 0);
			if (me == null || user(to) == null) return status(0, "用户不存在");
			if (to == uid) return status(0, "不能关注自己");
			if (route.startsWith("add")) {
				if (follows(uid, to)) return status(0, "已关注");
				addFollow(uid, to, now(), false);
				return status(1, "关注成功");
			}
			if (!follows(uid, to)) return status(0, "尚未关注");
			follows.removeIf(f -> f.userid == uid && f.touserid == to);
			reminders.removeIf(r -> r.type.equals("follow") && r.fromuserid == uid && r.touserid == to);
			return status(1, "已取消关注");
		}
		// -- works
		case "work/apphome": {
			Map<String, Object> r = map(
					"selectwork", workRows(top(filter(works, w -> w.isselect == 1), NEWEST)),
					"hotwork", workRows(top(works, (a, b) -> Integer.compare(b.view, a.view))),
					"recommend", workRows(top(filter(works, w -> w.isrecommend == 1), NEWEST)),
					"newwork", workRows(top(works, NEWEST)));
			List<Map<String, Object>> adv = new ArrayList<>();
			for (JsonObject a : ads) adv.add(map("url", a.get("url").getAsString(), "pic", img(a.get("pic").getAsString())));
			r.put("homeadv", adv);
			Map<String, Object> m = status(1, ""); m.put("result", r); return m;
		}
		case "work/worklist": {
			int type = num(q, "type", 0);
			List<Work> list;
			switch (type) {
			case 1: list = newest(filter(works, w -> w.isselect == 1)); break;
			case 2: list = newest(works); list.sort((a, b) -> Integer.compare(b.view, a.view)); break;
			case 3: list = newest(filter(works, w -> w.isrecommend == 1)); break;
			case 4: list = newest(works); break;
			case 5: long since = now() - 7 * 86400000L; list = newest(filter(works, w -> w.addtime >= since)); break;
			case 6: list = newest(works); list.sort((a, b) -> Integer.compare(countLove(b.albumid), countLove(a.albumid))); break;
			default: return status(0, "未知的作品分类");
			}
			return paged("totalworks", workRows(list), page);
		}
		case "work/workview": {
			Work w = work(num(q, "albumid", 0));
			if (w == null) return status(0, "作品不存在");
			w.view++;
			User a = user(w.userid);
			Map<String, Object> info = map("albumid", w.albumid, "comment", countComment(w.albumid), "content", w.content, "name", w.name,
					"view", w.view, "userid", w.userid, "face", a.face, "username", a.username, "addtime", w.addtime,
					"love", countLove(w.albumid), "myloveed", loved(my, w.albumid) ? 1 : 0, "signed", a.signed);
			List<Map<String, Object>> pics = new ArrayList<>();
			for (String p : w.pics) pics.add(map("pic", p));
			Map<String, Object> m = status(1, ""); m.put("result", map("workinfo", info, "workimages", pics)); return m;
		}
		case "work/worklove": case "work/worklove_more": {
			int albumid = num(q, "albumid", 0);
			if (work(albumid) == null) return status(0, "作品不存在");
			List<Map<String, Object>> rows = new ArrayList<>();
			for (Love l : newest(filter(loves, l -> l.albumid == albumid))) rows.add(userRow(user(l.userid), l.addtime));
			if (route.endsWith("more")) return paged("totaluser", rows, page);
			Map<String, Object> m = status(1, ""); m.put("result", rows.subList(0, Math.min(6, rows.size()))); return m;
		}
		case "add/addlove": case "del/dellove": {
			Work w = work(num(q, "albumid", 0));
			if (user(my) == null) return status(0, "请登录后再操作");
			if (w == null) return status(0, "作品不存在");
			if (route.startsWith("add")) {
				if (loved(my, w.albumid)) return status(0, "已经喜欢过了");
				addLove(my, w, now(), false);
				return status(1, "喜欢成功");
			}
			if (!loved(my, w.albumid)) return status(0, "还没有喜欢这个作品");
			loves.removeIf(l -> l.userid == my && l.albumid == w.albumid);
			reminders.removeIf(r -> r.type.equals("love") && r.fromuserid == my && r.viewid == w.albumid);
			return status(1, "已取消喜欢");
		}
		case "work/workcomment": {
			int albumid = num(q, "albumid", 0);
			List<Map<String, Object>> rows = new ArrayList<>();
			for (Comment c : newest(filter(comments, c -> c.albumid == albumid))) {
				User u = user(c.userid);
				rows.add(map("commentid", c.id, "userid", c.userid, "username", u.username, "face", u.face, "content", c.content, "addtime", time(c.addtime)));
			}
			return paged(null, rows, page);
		}
		case "add/addcomment": {
			Work w = work(num(q, "albumid", 0));
			String content = str(q, "content");
			if (me == null) return status(0, "请登录后再评论");
			if (w == null) return status(0, "作品不存在");
			if (content == null || content.isEmpty()) return status(0, "请输入您的评论内容");
			addComment(w, uid, content, now(), false);
			return status(1, "评论成功");
		}
		// -- found
		case "faxian/followwork":
			return paged("totalworks", workRows(newest(filter(works, w -> follows(uid, w.userid)))), page);
		case "faxian/tjuser": {
			List<Map<String, Object>> rows = new ArrayList<>();
			long t0 = users.get(0).logintime;
			for (JsonObject t : tjusers) {
				User u = user(t.get("userid").getAsInt());
				List<Map<String, Object>> ws = new ArrayList<>();
				for (Work w : top(filter(works, w -> w.userid == u.userid), NEWEST)) ws.add(map("pic", w.pics.get(0), "albumid", w.albumid));
				rows.add(map("title", t.get("title").getAsString(), "username", u.username, "vinfo", t.get("vinfo").getAsString(),
						"addr", u.location, "addtime", time(t0 - ago(t.get("ago").getAsString())), "sex", u.sex, "userface", u.face,
						"type", t.get("type").getAsInt(), "works", ws));
			}
			return paged(null, rows, page);
		}
		case "faxian/visits": case "faxian/myvisits": {
			boolean mine = route.endsWith("myvisits");
			List<Map<String, Object>> rows = new ArrayList<>();
			for (Visit v : newest(filter(visits, v -> (mine ? v.visitor : v.visited) == uid))) {
				User u = user(mine ? v.visited : v.visitor);
				if (u != null) rows.add(userRow(u, v.addtime));
			}
			return paged("totaluser", rows, page);
		}
		default:
			return null;
		}
	}

	private static <T> List<T> top(List<T> list, Comparator<? super T> order) {
		List<T> l = new ArrayList<>(list);
		l.sort(order);
		return l.subList(0, Math.min(3, l.size()));
	}

	private String bound(int userid, String kind) {
		for (Bind b : binds) {
			String t = b.type.toLowerCase();
			String k = t.contains("qq") ? "qq" : t.contains("sina") || t.contains("weibo") ? "weibo" : t.contains("weixin") || t.contains("wechat") ? "weixin" : t;
			if (b.userid == userid && k.equals(kind)) return b.name;
		}
		return "";
	}

	private User newUser(String email, String pwd, String name, String face) {
		User u = new User();
		u.userid = users.stream().mapToInt(x -> x.userid).max().orElse(0) + 1;
		u.email = email; u.password = pwd; u.username = name; u.face = face;
		u.sex = 2; u.location = ""; u.signed = ""; u.level = 1; u.isvinfo = ""; u.mobile = "";
		add(users, u, now());
		return u;
	}

	// ---- pages -------------------------------------------------------------------------------

	private static String html(String title, String body) {
		return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title + "</h1>" + body + "</body></html>";
	}

	private static String esc(String s) { return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"); }

	/** m.php pages and api.php?app=webapi&action=about; null when there is no such page. */
	private String page(Map<String, String> q) {
		String route = q.getOrDefault("app", "") + "/" + q.getOrDefault("action", "");
		switch (route) {
		case "webapi/about":
			return html("关于涂鸦王国", "<p>涂鸦王国是画画爱好者的社区：发布作品、喜欢、评论、关注画友、私信交流。</p><p>共有 " + users.size() + " 位画友、" + works.size() + " 件作品。</p>");
		case "/": {
			StringBuilder b = new StringBuilder("<p>最新作品</p><ul>");
			for (Work w : top(works, NEWEST)) b.append("<li><a href=\"m.php?app=work&amp;action=view&amp;albumid=").append(w.albumid).append("\">").append(esc(w.name)).append("</a></li>");
			return html("涂鸦王国", b.append("</ul>").toString());
		}
		case "ad/help":
			return html("帮助中心", "<p>登录后可以喜欢、评论作品，关注画友并发送私信。</p>");
		case "ad/chahuapeixun":
			return html("插画培训", "<p>零基础插画课程，每周末开课。</p>");
		case "ad/view": {
			int i = num(q, "advid", 0) - 1;
			if (i < 0 || i >= ads.size()) return null;
			JsonObject a = ads.get(i);
			return html(esc(a.get("title").getAsString()), "<p><img src=\"" + img(a.get("pic").getAsString()) + "\"></p>");
		}
		case "work/view": {
			Work w = work(num(q, "albumid", 0));
			if (w == null) return null;
			StringBuilder b = new StringBuilder("<p>作者：").append(esc(user(w.userid).username)).append("</p><p>").append(esc(w.content)).append("</p>");
			for (String p : w.pics) b.append("<p><img src=\"").append(p).append("\"></p>");
			return html(esc(w.name), b.append("<p>喜欢 ").append(countLove(w.albumid)).append(" · 评论 ").append(countComment(w.albumid)).append("</p>").toString());
		}
		default:
			return null;
		}
	}
}
