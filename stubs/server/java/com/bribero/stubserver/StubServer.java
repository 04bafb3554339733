// Stand-in for the app's own HTTP server: a table of paths over a few generic operations on rows kept in memory, seeded from stubs/server/seed.json.
package com.bribero.stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bribero.enums.ResponseState;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public class StubServer {
	static final String DIR = "stubs/server/";
	/*
	 * One line per path: "path op table option...". A path "x/*" takes the rest of the address as $name.
	 * ops: list, get, count, save (updates the matching row's set= fields from the params), ttf (the file of the
	 * font whose fontpath is $name; .zip packs it as <fontpath>.ttf), file (a file under files/).
	 * options: f=v filter (v: $param, $param:default or a literal; a list skips it when the param is empty),
	 * f<t.g@h=v (f among the g of the t rows whose h is v), order=-a,b, rand (rotate by start+step),
	 * ps=N (page size when none is sent), raw (no envelope), out=f (get answers field f alone),
	 * f=#t.g / f=+t.g.h (get adds: count of / sum of h over the t rows whose g is the row's id), set=a,b.
	 * A path ending in GZIP sends its data gzipped, as GZIPUtil.unCompress reads it.
	 */
	static final String[] ROUTES = {
		"client/setting/getSettingNewGZIP list setting order=id",
		"client/setting/getPreviewSetting get config id=preview out=value",
		"client/setting/oppoBread get config id=oppoBread out=value",
		"client/fonttype/list list fonttype status=1 order=id raw",
		"client/font/typeListByCid list fonttype id<font.type@cid=$cid order=id",
		"client/ad/queryAdInfo list adinfo state=1",
		"client/ad/getNewMainAdListGZIP list mainad location=$location:1 order=id",
		"client/price/list list price order=id",
		"client/consumer/getConsumerInfo get consumer id=$cid",
		"client/consumer/getById get consumer id=$id followNum=#follow.cid fans=#follow.focusId good=+clubmessage.cid.good",
		"client/consumer/updateAccessInfo save consumer id=$id set=token",
		"client/notifyconsumer/getByCid get notifyconsumer cid=$cid unread=1",
		"client/privatemessage/unread count privatemessage receiveId=$cid unread=1",
		"client/imageshow/queryWelcomeByGZIP list imageshow order=-id",
		"client/signorders/list list signorders recomment=$recomment order=-id",
		"client/ad/getRecommentListByGZIP list font isrecommend=1 order=-id",
		"client/font/querylistByGZIP list font order=-createDate",
		"client/font/getListForSelect list font selected=1 order=-id rand",
		"client/font/queryFontForTypeByGZIP list font type=$type order=-id",
		"client/font/queryFontByCidForTypeByGZIP list font cid=$cid type=$type order=-id",
		"client/club/message/listByRecomment list clubmessage order=-isTop,-id",
		"client/club/message/listByRandom list clubmessage order=-id rand",
		"client/club/message/listByFollow list clubmessage cid<follow.focusId@cid=$cid order=-id",
		"client/club/messagetype/list list clubmessagetype state=1 order=sort",
		"files/* file",
		"preview/* ttf font fontpath=$name",
		"download/* ttf font fontpath=$name",
	};
	static final Set<String> OPTS = new HashSet<>(Arrays.asList("order", "ps", "out", "set"));

	private final HttpServer http;
	private final Map<String, List<JSONObject>> db = new HashMap<>();
	private final Map<String, String[]> routes = new HashMap<>();

	private StubServer(int port) throws IOException {
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		String seed = new String(Files.readAllBytes(Paths.get(DIR + "seed.json")), UTF_8);
		JSONObject tables = JSON.parseObject(seed.replace("${base}", "http://127.0.0.1:" + getPort() + "/"));
		for (String t : tables.keySet()) {
			for (Object row : tables.getJSONArray(t)) table(t).add((JSONObject) row);
		}
		for (String r : ROUTES) {
			String[] a = r.split(" ");
			routes.put(a[0], a);
		}
		http.createContext("/", this::handle);
		http.start();
	}

	public static StubServer start(int port) {
		try {
			return new StubServer(port);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public int getPort() {
		return http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
	}

	public static void main(String[] args) throws InterruptedException {
		StubServer server = start(Integer.parseInt(System.getProperty("bribero.port", "8686")));
		System.out.println("Server stand-in on http://127.0.0.1:" + server.getPort() + "/");
		Thread.currentThread().join();
	}

	private void handle(HttpExchange ex) throws IOException {
		Map<String, String> p = new HashMap<>();
		// Read as sent: some URLConfig addresses start "//" (URI would take "client" for a host),
		// and some carry "&type=N" right after the path, with no '?'.
		String path = ex.getRequestURI().toString().replaceFirst("^/+", "");
		int q = path.indexOf('?');
		if (q >= 0) {
			parse(path.substring(q + 1), p);
			path = path.substring(0, q);
		}
		int amp = path.indexOf('&');
		if (amp >= 0) {
			parse(path.substring(amp + 1), p);
			path = path.substring(0, amp);
		}
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		byte[] body = ex.getRequestBody().readAllBytes();
		if (type == null || type.startsWith("application/x-www-form-urlencoded")) parse(new String(body, UTF_8), p);
		String[] route = routes.get(path);
		int slash = path.indexOf('/');
		if (route == null && slash > 0) {
			route = routes.get(path.substring(0, slash) + "/*");
			// Image addresses may carry a style suffix such as "@!icon".
			p.put("name", URLDecoder.decode(path.substring(slash + 1), "UTF-8").replaceFirst("@!.*$", ""));
		}
		Object out;
		synchronized (this) {
			out = route == null ? null : run(route, p);
		}
		byte[] b = out == null ? new byte[0] : out instanceof byte[] ? (byte[]) out : out.toString().getBytes(UTF_8);
		ex.getResponseHeaders().set("Content-Type", out instanceof byte[] ? "application/octet-stream" : "application/json;charset=UTF-8");
		ex.sendResponseHeaders(out == null ? 404 : 200, b.length == 0 ? -1 : b.length);
		ex.getResponseBody().write(b);
		ex.close();
	}

	private Object run(String[] a, Map<String, String> p) throws IOException {
		String op = a[1];
		if (op.equals("file")) return file(p.get("name"));
		String asked = p.get("name");
		if (op.equals("ttf")) p.put("name", asked.replaceFirst("(_preview|_icon)?\\.(ttf|zip)$", ""));
		List<JSONObject> hit = filter(table(a[2]), a, p, op.equals("list"));
		switch (op) {
			case "list":
				return answer(a, ResponseState.SUCCESS, copy(page(a, p, hit)));
			case "count":
				return answer(a, ResponseState.SUCCESS, hit.size());
			case "save":
				if (hit.isEmpty()) return answer(a, ResponseState.CLIENT_NONE, null);
				for (String f : opt(a, "set").split(",")) {
					if (p.containsKey(f)) hit.get(0).put(f, p.get(f));
				}
				return answer(a, ResponseState.SUCCESS, null);
			case "get":
				if (hit.isEmpty()) return answer(a, ResponseState.CLIENT_NONE, null);
				JSONObject row = copy(hit.subList(0, 1)).getJSONObject(0);
				derive(a, row);
				String field = opt(a, "out");
				return field != null ? row.getString(field) : answer(a, ResponseState.SUCCESS, row);
			case "ttf":
				if (hit.isEmpty()) return null;
				byte[] ttf = file(hit.get(0).getString("file"));
				if (ttf == null || !asked.endsWith(".zip")) return ttf;
				ByteArrayOutputStream zip = new ByteArrayOutputStream();
				try (ZipOutputStream z = new ZipOutputStream(zip)) {
					z.putNextEntry(new ZipEntry(p.get("name") + ".ttf"));
					z.write(ttf);
				}
				return zip.toByteArray();
			default:
				return null;
		}
	}

	private List<JSONObject> table(String name) {
		return db.computeIfAbsent(name, k -> new ArrayList<>());
	}

	private static String opt(String[] a, String key) {
		for (int i = 3; i < a.length; i++) {
			if (a[i].startsWith(key + "=")) return a[i].substring(key.length() + 1);
		}
		return null;
	}

	/** The value of a route option: "$param", "$param:default" or a literal; null when the param is absent. */
	private static String value(String v, Map<String, String> p) {
		if (!v.startsWith("$")) return v;
		String[] d = v.substring(1).split(":", 2);
		String s = p.get(d[0]);
		return s == null || s.isEmpty() ? (d.length > 1 ? d[1] : s) : s;
	}

	private static String str(JSONObject row, String field) {
		return String.valueOf(row.get(field));
	}

	private List<JSONObject> filter(List<JSONObject> rows, String[] a, Map<String, String> p, boolean list) {
		List<JSONObject> out = new ArrayList<>(rows);
		for (int i = 3; i < a.length; i++) {
			int eq = a[i].indexOf('=');
			if (eq < 0 || OPTS.contains(a[i].substring(0, eq)) || "#+".indexOf(a[i].charAt(eq + 1)) >= 0) continue;
			String f = a[i].substring(0, eq), v = value(a[i].substring(eq + 1), p);
			int lt = f.indexOf('<');
			if (lt >= 0) {
				String[] t = f.substring(lt + 1).split("[.@]");
				Set<String> in = new HashSet<>();
				for (JSONObject r : table(t[0])) {
					if (str(r, t[2]).equals(v)) in.add(str(r, t[1]));
				}
				String key = f.substring(0, lt);
				out.removeIf(r -> !in.contains(str(r, key)));
			} else if (v != null && !v.isEmpty()) {
				out.removeIf(r -> !v.equals(str(r, f)));
			} else if (!list) {
				out.clear();
			}
		}
		return out;
	}

	private static List<JSONObject> page(String[] a, Map<String, String> p, List<JSONObject> rows) {
		String order = opt(a, "order");
		if (order != null) {
			Comparator<JSONObject> c = (x, y) -> 0;
			for (String k : order.split(",")) {
				String f = k.replace("-", "");
				Comparator<JSONObject> one = (x, y) -> x.get(f) instanceof Number && y.get(f) instanceof Number
						? Double.compare(x.getDoubleValue(f), y.getDoubleValue(f)) : str(x, f).compareTo(str(y, f));
				c = c.thenComparing(k.startsWith("-") ? one.reversed() : one);
			}
			rows.sort(c);
		}
		if (Arrays.asList(a).contains("rand") && !rows.isEmpty()) {
			Collections.rotate(rows, -(num(p.get("start"), 0) + num(p.get("step"), 0)) % rows.size());
		}
		if (!p.containsKey("page")) return rows;
		int size = num(p.get("pageSize"), num(opt(a, "ps"), 20));
		int from = Math.min(rows.size(), Math.max(0, num(p.get("page"), 1) - 1) * size);
		return rows.subList(from, Math.min(rows.size(), from + size));
	}

	private static int num(String s, int def) {
		try {
			return Integer.parseInt(s);
		} catch (NumberFormatException e) {
			return def;
		}
	}

	/** Copies of the rows as answered: the password never leaves the server. */
	private static JSONArray copy(List<JSONObject> rows) {
		JSONArray out = new JSONArray();
		for (JSONObject r : rows) {
			JSONObject c = (JSONObject) r.clone();
			c.remove("password");
			out.add(c);
		}
		return out;
	}

	private void derive(String[] a, JSONObject row) {
		for (int i = 3; i < a.length; i++) {
			int eq = a[i].indexOf('=');
			if (eq < 0 || "#+".indexOf(a[i].charAt(eq + 1)) < 0) continue;
			String[] t = a[i].substring(eq + 2).split("\\.");
			long n = 0;
			for (JSONObject r : table(t[0])) {
				if (str(r, t[1]).equals(str(row, "id"))) n += t.length > 2 ? r.getLongValue(t[2]) : 1;
			}
			row.put(a[i].substring(0, eq), n);
		}
	}

	/** The envelope JSONUtil.getResult reads: code, data, and type "gzip" with the gzip bytes as ISO-8859-1 text. */
	private static String answer(String[] a, ResponseState state, Object data) throws IOException {
		if (Arrays.asList(a).contains("raw")) return JSON.toJSONString(data);
		JSONObject e = new JSONObject(true);
		e.put("code", state.code);
		if (data != null && a[0].endsWith("GZIP")) {
			ByteArrayOutputStream b = new ByteArrayOutputStream();
			try (GZIPOutputStream z = new GZIPOutputStream(b)) {
				z.write(JSON.toJSONString(data).getBytes(UTF_8));
			}
			e.put("type", "gzip");
			e.put("data", new String(b.toByteArray(), ISO_8859_1));
		} else {
			e.put("data", data);
		}
		return e.toJSONString();
	}

	private static byte[] file(String name) throws IOException {
		Path f = Paths.get(DIR + "files", name);
		return name.contains("..") || !Files.isRegularFile(f) ? null : Files.readAllBytes(f);
	}

	private static void parse(String query, Map<String, String> p) throws IOException {
		if (query == null || query.isEmpty()) return;
		for (String kv : query.split("&")) {
			int eq = kv.indexOf('=');
			if (eq > 0) p.put(URLDecoder.decode(kv.substring(0, eq), "UTF-8"), URLDecoder.decode(kv.substring(eq + 1), "UTF-8"));
		}
	}
}
