/*
 * Stand-in for the app's servers (REST + media, JMP socket, coordinate service), so that the app
 * can be run and tested on this machine. It is not the app's code and not the real servers: a
 * small in-memory server seeded from stub-seed.json.
 */
package com.rensavio.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * REST + media on 127.0.0.1:8090, JMP socket on 127.0.0.1:4728 (JmpServer), coordinate service
 * on 127.0.0.1:80. Replies are {code, msg, obj, obj1, obj2, obj3}; domain objects travel as the
 * app's JsonUtil writes them. Run alone:
 * cd /work/main && mvn -o -q test-compile exec:java -Dexec.mainClass=com.rensavio.stub.StubServer -Dexec.classpathScope=test
 */
public class StubServer {

	static final int REST_PORT = 8090, JMP_PORT = 4728, GEO_PORT = 80;
	static final int PAGE = 10;
	/** ClientUser.status of a banned user on this server (1 = active). */
	static final int BANNED = 2;
	/** JVM-wide mark, so start() stays idempotent even when loaded by a second class loader. */
	static final String STARTED = "com.rensavio.stub.started";

	static final Object lock = new Object();
	static final Map<String, JSONObject> images = new LinkedHashMap<>();
	static final Map<String, byte[]> media = new HashMap<>();
	static List<JSONObject> users, messages, chefs, kitchens, foods, comments, coupons, orders;
	static int seq;

	/** Starts the three listeners once per JVM, on this machine only, with daemon threads. */
	public static synchronized void start() {
		if (System.getProperty(STARTED) != null)
			return;
		try {
			load();
			InetAddress local = InetAddress.getByName("127.0.0.1");
			ExecutorService pool = Executors.newCachedThreadPool(r -> {
				Thread t = new Thread(r, "stub-http");
				t.setDaemon(true);
				return t;
			});
			HttpServer rest = HttpServer.create(new InetSocketAddress(local, REST_PORT), 0);
			rest.createContext("/", StubServer::handleRest);
			rest.setExecutor(pool);
			HttpServer geo = HttpServer.create(new InetSocketAddress(local, GEO_PORT), 0);
			geo.createContext("/geoconv/v1/", StubServer::handleGeoconv);
			geo.setExecutor(pool);
			ServerSocket jmp = new ServerSocket(JMP_PORT, 50, local);
			// Started from a daemon thread: the servers' own threads inherit daemon status from it.
			Thread starter = new Thread(() -> {
				rest.start();
				geo.start();
				JmpServer.start(jmp);
			});
			starter.setDaemon(true);
			starter.start();
			starter.join();
			System.setProperty(STARTED, "true");
		} catch (Exception e) {
			throw new IllegalStateException("stand-in server did not start", e);
		}
	}

	public static void main(String[] args) throws Exception {
		start();
		System.out.println("stand-in server: http://localhost:8090/ (REST, media), jmp 4728, coordinates 80");
		Thread.sleep(Long.MAX_VALUE);
	}

	// ------------------------------------------------------------------ seed

	static void load() throws Exception {
		byte[] bytes;
		try (InputStream in = StubServer.class.getResourceAsStream("/stub-seed.json")) {
			bytes = in.readAllBytes();
		}
		JSONObject seed = new JSONObject(new String(bytes, StandardCharsets.UTF_8));
		JSONArray imgs = seed.getJSONArray("images");
		for (int i = 0; i < imgs.length(); i++) {
			JSONObject img = imgs.getJSONObject(i);
			keepImage(img, placeholder(i));
		}
		users = list(seed, "users");
		messages = list(seed, "messages");
		chefs = list(seed, "chefs");
		kitchens = list(seed, "kitchens");
		foods = list(seed, "foods");
		comments = list(seed, "comments");
		coupons = list(seed, "coupons");
		orders = list(seed, "orders");
	}

	static List<JSONObject> list(JSONObject seed, String key) throws Exception {
		List<JSONObject> l = new ArrayList<>();
		JSONArray a = seed.getJSONArray(key);
		for (int i = 0; i < a.length(); i++)
			l.add(a.getJSONObject(i));
		return l;
	}

	/** A small solid-colour PNG, a different colour for each n. */
	static byte[] placeholder(int n) throws IOException {
		int w = 160, h = 160;
		int rgb = java.awt.Color.HSBtoRGB((n * 0.618034f) % 1f, 0.55f, 0.9f);
		int[] px = new int[w * h];
		Arrays.fill(px, rgb);
		BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		img.setRGB(0, 0, w, h, px, 0, w);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}

	/** Keeps an ImageFile and its bytes under its imageUrl, filling type, size and status. */
	static JSONObject keepImage(JSONObject img, byte[] bytes) throws Exception {
		String name = img.getString("imageUrl");
		int dot = name.lastIndexOf('.');
		img.put("imageType", dot >= 0 ? name.substring(dot) : "");
		BufferedImage bi = null;
		try {
			bi = ImageIO.read(new ByteArrayInputStream(bytes));
		} catch (Exception ignored) {
		}
		img.put("imageWidth", bi == null ? 0 : bi.getWidth());
		img.put("imageHeight", bi == null ? 0 : bi.getHeight());
		if (!img.has("status"))
			img.put("status", 1);
		images.put(img.getString("imageFileId"), img);
		media.put(name, bytes);
		return img;
	}

	// ------------------------------------------------------------------ HTTP

	static void handleRest(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			Map<String, String> q = query(ex.getRequestURI().getRawQuery());
			byte[] body = ex.getRequestBody().readAllBytes();
			if (path.equals("/media/upload.rest")) {
				JSONObject img;
				synchronized (lock) {
					img = upload(q.get("name"), body);
				}
				send(ex, 200, "application/json; charset=UTF-8", reply(1001, img).toString());
			} else if (path.startsWith("/media/")) {
				byte[] bytes;
				synchronized (lock) {
					bytes = media.get(path.substring("/media/".length()));
				}
				if (bytes == null)
					send(ex, 404, "text/plain", "not found");
				else
					send(ex, 200, contentType(path), bytes);
			} else {
				JSONObject in = body.length == 0 ? null : new JSONObject(new String(body, StandardCharsets.UTF_8));
				JSONObject out;
				synchronized (lock) {
					out = rest(path.substring(1), q, in);
				}
				if (out == null)
					send(ex, 404, "text/plain", "not found");
				else
					send(ex, 200, "application/json; charset=UTF-8", out.toString());
			}
		} catch (Exception e) {
			e.printStackTrace();
			send(ex, 500, "text/plain", String.valueOf(e));
		} finally {
			ex.close();
		}
	}

	/** Coordinate service: GCJ-02 points (coords=lng,lat;...) turned into BD-09. */
	static void handleGeoconv(HttpExchange ex) throws IOException {
		try {
			JSONArray result = new JSONArray();
			// Only coords is read from the query; any from, to or key parameter is ignored, so
			// every point is taken as GCJ-02 and answered in BD-09. The public geoconv service
			// instead converts between the datums its from and to parameters name, and it refuses
			// requests that carry no key.
			String coords = query(ex.getRequestURI().getRawQuery()).get("coords");
			for (String p : coords.split(";")) {
				String[] xy = p.split(",");
				double[] bd = gcjToBd(Double.parseDouble(xy[1].trim()), Double.parseDouble(xy[0].trim()));
				result.put(new JSONObject().put("x", bd[1]).put("y", bd[0]));
			}
			send(ex, 200, "application/json; charset=UTF-8",
					new JSONObject().put("status", 0).put("result", result).toString());
		} catch (Exception e) {
			send(ex, 200, "application/json; charset=UTF-8", "{\"status\":1,\"message\":\"bad coords\"}");
		} finally {
			ex.close();
		}
	}

	static Map<String, String> query(String raw) {
		Map<String, String> q = new HashMap<>();
		if (raw != null)
			for (String p : raw.split("&")) {
				int i = p.indexOf('=');
				if (i > 0)
					q.put(p.substring(0, i), URLDecoder.decode(p.substring(i + 1), StandardCharsets.UTF_8));
			}
		return q;
	}

	static String contentType(String name) {
		String n = name.toLowerCase();
		if (n.endsWith(".png"))
			return "image/png";
		if (n.endsWith(".jpg") || n.endsWith(".jpeg"))
			return "image/jpeg";
		return "application/octet-stream";
	}

	static void send(HttpExchange ex, int status, String type, String text) throws IOException {
		send(ex, status, type, text.getBytes(StandardCharsets.UTF_8));
	}

	static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(bytes);
		}
	}

	// ------------------------------------------------------------------ REST

	static JSONObject rest(String path, Map<String, String> q, JSONObject in) throws Exception {
		// A banned user gets 2005 on any reply that names him.
		String uid = q.containsKey("u") ? q.get("u") : q.containsKey("uid") ? q.get("uid")
				: in != null ? in.optString("userId", null) : null;
		JSONObject caller = find(users, "userId", uid);
		if (caller != null && caller.optInt("status") == BANNED)
			return reply(2005);
		switch (path) {
		case "clientuser/login.rest":
			return login(in);
		case "clientuser/update_user_info.rest":
			return updateUserInfo(in);
		case "clientuser/check_phone_number.rest":
			return reply(find(users, "phoneNo", q.get("no")) != null ? 2006 : 2007);
		case "clientuser/reset_password.rest": {
			JSONObject u = find(users, "phoneNo", in.optString("phoneNo"));
			if (u == null)
				return reply(1002);
			u.put("password", in.optString("password"));
			return reply(1001);
		}
		case "kitchen/load_index_foods.rest":
			return loadIndexFoods(parseInt(q.get("pi")));
		case "kitchen/load_kitchen_foods.rest":
			return loadKitchenFoods(q.get("k"));
		case "comment/sync_chef_comments.rest": {
			List<JSONObject> l = where(comments, "kitchenId", q.get("k"));
			l.sort(newestFirst("commTime"));
			JSONArray a = new JSONArray();
			for (JSONObject c : page(l, parseInt(q.get("pi"))))
				a.put(commentOut(c));
			return reply(1001, a);
		}
		case "comment/submit.rest":
			return submitComment(in);
		case "coupon/sync_user_coupons.rest": {
			JSONArray a = new JSONArray();
			for (JSONObject c : where(coupons, "userId", q.get("uid")))
				a.put(without(c, "userId"));
			return reply(1001, a);
		}
		case "order/user_submit_order.rest":
			return submitOrder(in);
		case "order/sync_user_orders.rest":
			return syncUserOrders(parseInt(q.get("t")), q.get("u"), parseInt(q.get("pi")));
		case "order/load_order_detail.rest": {
			JSONObject o = find(orders, "orderId", q.get("o"));
			if (o == null)
				return reply(1002);
			JSONObject c = find(comments, "orderId", o.getString("orderId"));
			return reply(1001, orderOut(o), c == null ? null : commentOut(c));
		}
		case "order/user_receive_order.rest": {
			JSONObject o = userOrder(q.get("o"), q.get("u"));
			int s = o == null ? -1 : o.getInt("status");
			if (s != 2 && s != 3)
				return reply(3002);
			o.put("status", 4);
			return reply(1001);
		}
		case "order/user_return_order.rest": {
			JSONObject o = userOrder(q.get("o"), q.get("u"));
			int s = o == null ? -1 : o.getInt("status");
			if (s != 1 && s != 2 && s != 3)
				return reply(3002);
			o.put("status", s == 3 ? 11 : 10);
			return reply(1001);
		}
		case "gpsadjustsvc/adjustgpslocation.rest": {
			double[] p = wgsToGcj(Double.parseDouble(q.get("latitude")), Double.parseDouble(q.get("longitude")));
			return reply(1001, new JSONObject().put("latitude", p[0]).put("longitude", p[1]));
		}
		}
		return null;
	}

	static JSONObject login(JSONObject in) throws Exception {
		JSONObject u;
		if (in.optInt("status") == 0) { // FirstSetting registers
			String name = in.optString("userName", "").trim();
			if (name.isEmpty())
				return reply(2004);
			if (find(users, "userName", name) != null)
				return reply(2003);
			u = new JSONObject();
			u.put("userId", newId("u"));
			u.put("userName", name);
			for (String k : new String[] { "phoneNo", "password", "gender", "birthDay" })
				if (in.has(k))
					u.put(k, in.get(k));
			u.put("status", 1);
			u.put("faceImage", faceId(in.optJSONObject("user_face")));
			u.put("addresses", in.has("addresses") ? in.getJSONArray("addresses") : new JSONArray());
			users.add(u);
		} else {
			u = null;
			for (JSONObject x : where(users, "phoneNo", in.optString("phoneNo")))
				if (x.optString("password").equals(in.optString("password")))
					u = x;
			if (u == null)
				return reply(2002);
			if (u.optInt("status") == BANNED)
				return reply(2005);
		}
		JSONArray msgs = new JSONArray();
		for (JSONObject m : where(messages, "to", u.getString("userId")))
			msgs.put(m);
		return reply(1001, userOut(u), null, msgs);
	}

	static JSONObject updateUserInfo(JSONObject in) throws Exception {
		JSONObject u = find(users, "userId", in.optString("userId"));
		if (u == null)
			return reply(1002);
		for (String k : new String[] { "userName", "phoneNo", "password", "birthDay", "addresses" })
			if (in.has(k))
				u.put(k, in.get(k));
		if (in.optInt("gender", -1) >= 0)
			u.put("gender", in.getInt("gender"));
		if (in.has("user_face"))
			u.put("faceImage", faceId(in.getJSONObject("user_face")));
		return reply(1001);
	}

	/** The id of a posted face: an uploaded one is kept already; none gets a placeholder. */
	static String faceId(JSONObject face) throws Exception {
		if (face == null) {
			String id = newId("img");
			return keepImage(new JSONObject().put("imageFileId", id).put("imageUrl", id + ".png"),
					placeholder(seq)).getString("imageFileId");
		}
		String id = face.getString("imageFileId");
		if (!images.containsKey(id))
			images.put(id, face);
		return id;
	}

	static JSONObject upload(String name, byte[] bytes) throws Exception {
		name = name == null ? "" : name.substring(Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\')) + 1);
		if (name.isEmpty())
			name = newId("media") + ".jpg";
		return keepImage(new JSONObject().put("imageFileId", newId("img")).put("imageUrl", name), bytes);
	}

	static JSONObject loadIndexFoods(int pi) throws Exception {
		JSONArray fs = new JSONArray(), ks = new JSONArray(), cs = new JSONArray();
		List<String> kids = new ArrayList<>(), cids = new ArrayList<>();
		for (JSONObject f : page(foods, pi)) {
			fs.put(foodOut(f));
			String kid = f.getString("kitchenId"), cid = f.getString("chefId");
			if (!kids.contains(kid)) {
				kids.add(kid);
				ks.put(kitchenOut(find(kitchens, "kitchenId", kid)));
			}
			if (!cids.contains(cid)) {
				cids.add(cid);
				cs.put(chefOut(find(chefs, "chefId", cid)));
			}
		}
		return reply(1001, fs, ks, cs);
	}

	static JSONObject loadKitchenFoods(String kid) throws Exception {
		JSONObject k = find(kitchens, "kitchenId", kid);
		if (k == null)
			return reply(1002);
		JSONArray fs = new JSONArray();
		for (JSONObject f : where(foods, "kitchenId", kid))
			fs.put(foodOut(f));
		JSONObject kt = kitchenOut(k);
		return reply(1001, kt, chefOut(find(chefs, "chefId", k.getString("chefId"))), fs, kt.getJSONArray("ktImages"));
	}

	static JSONObject submitComment(JSONObject in) throws Exception {
		JSONObject o = find(orders, "orderId", in.optString("orderId"));
		if (o == null || !o.getString("userId").equals(in.optString("userId")) || o.getInt("status") != 4)
			return reply(3002);
		JSONObject c = without(in, "userName", "userFace");
		c.put("kitchenId", o.getString("ktId"));
		comments.add(c);
		o.put("status", 5);
		return reply(1001);
	}

	static JSONObject submitOrder(JSONObject in) throws Exception {
		if (find(orders, "orderId", in.optString("orderId")) != null)
			return reply(3001);
		JSONObject k = find(kitchens, "kitchenId", in.optString("ktId"));
		if (k == null || !k.optBoolean("inService"))
			return reply(3004);
		JSONArray items = in.has("items") ? in.getJSONArray("items") : new JSONArray();
		Map<JSONObject, Integer> need = new LinkedHashMap<>();
		for (int i = 0; i < items.length(); i++) {
			JSONObject item = items.getJSONObject(i);
			JSONObject f = find(foods, "foodId", item.optString("foodId"));
			if (f == null)
				return reply(3005);
			need.merge(f, item.optInt("foodNum"), Integer::sum);
		}
		// stock1 is today's stock, stock2 tomorrow's
		String stock = null;
		if (in.has("shipTime")) {
			LocalDate day = LocalDateTime.parse(in.getString("shipTime"), DATE_TIME).toLocalDate();
			stock = day.equals(LocalDate.now()) ? "stock1" : day.equals(LocalDate.now().plusDays(1)) ? "stock2" : null;
		}
		for (Map.Entry<JSONObject, Integer> e : need.entrySet())
			if (stock == null || e.getKey().optInt(stock) < e.getValue())
				return reply(3003);
		JSONObject coupon = null;
		if (in.has("couponId")) {
			coupon = find(coupons, "couponId", in.getString("couponId"));
			if (coupon == null || !coupon.optString("userId").equals(in.optString("userId"))
					|| coupon.optInt("status") != 1
					|| !coupon.optString("kitchenId", "").isEmpty() && !coupon.getString("kitchenId").equals(k.getString("kitchenId")))
				return reply(3006);
		}
		for (Map.Entry<JSONObject, Integer> e : need.entrySet())
			e.getKey().put(stock, e.getKey().optInt(stock) - e.getValue());
		if (coupon != null)
			coupon.put("status", 2);
		JSONObject o = without(in, "ktFace", "cfFace");
		JSONArray kept = new JSONArray();
		for (int i = 0; i < items.length(); i++)
			kept.put(without(items.getJSONObject(i), "foodFace"));
		o.put("items", kept);
		o.put("status", 0);
		orders.add(o);
		return reply(1001);
	}

	static JSONObject syncUserOrders(int t, String uid, int pi) throws Exception {
		List<JSONObject> mine = where(orders, "userId", uid);
		mine.sort(newestFirst("orderDate"));
		List<JSONObject> l = new ArrayList<>();
		for (JSONObject o : mine) {
			int s = o.getInt("status");
			if (t == -2 || s == t || t == -1 && (s >= 0 && s <= 4 || s >= 9 && s <= 12))
				l.add(o);
		}
		JSONArray a = new JSONArray();
		for (JSONObject o : t == -1 ? l : page(l, pi))
			a.put(orderOut(o));
		return reply(1001, a);
	}

	static JSONObject userOrder(String oid, String uid) {
		JSONObject o = find(orders, "orderId", oid);
		return o != null && o.optString("userId").equals(uid) ? o : null;
	}

	// ------------------------------------------------------------------ JSON forms

	static JSONObject userOut(JSONObject u) throws Exception {
		return without(u, "password").put("user_face", image(u.optString("faceImage")));
	}

	static JSONObject chefOut(JSONObject c) throws Exception {
		return copy(c).put("face", image(c.optString("faceImage")));
	}

	static JSONObject kitchenOut(JSONObject k) throws Exception {
		JSONObject o = without(k, "chefId");
		o.put("ktImages", images(k.getJSONArray("ktImages")));
		o.put("cometCount", where(comments, "kitchenId", k.getString("kitchenId")).size());
		return o;
	}

	static JSONObject foodOut(JSONObject f) throws Exception {
		JSONArray imgs = images(new JSONArray(Arrays.asList(f.optString("images").split(","))));
		return copy(f).put("faceImage", imgs.opt(0)).put("foodImages", imgs);
	}

	static JSONObject commentOut(JSONObject c) throws Exception {
		JSONObject u = find(users, "userId", c.optString("userId"));
		JSONObject o = copy(c);
		if (u != null)
			o.put("userName", u.optString("userName")).put("userFace", image(u.optString("faceImage")));
		return o;
	}

	static JSONObject orderOut(JSONObject o) throws Exception {
		JSONObject out = copy(o).put("ktFace", image(o.optString("ktImg"))).put("cfFace", image(o.optString("cfImg")));
		JSONArray items = out.getJSONArray("items");
		for (int i = 0; i < items.length(); i++) {
			JSONObject item = items.getJSONObject(i);
			item.put("foodFace", image(item.optString("foodImgs").split(",")[0]));
		}
		return out;
	}

	static JSONObject image(String id) throws Exception {
		JSONObject img = images.get(id);
		return img == null ? null : copy(img);
	}

	static JSONArray images(JSONArray ids) throws Exception {
		JSONArray a = new JSONArray();
		for (int i = 0; i < ids.length(); i++) {
			JSONObject img = image(ids.getString(i));
			if (img != null)
				a.put(img);
		}
		return a;
	}

	// ------------------------------------------------------------------ helpers

	static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

	static JSONObject reply(int code, Object... objs) throws Exception {
		JSONObject r = new JSONObject().put("code", code).put("msg", message(code));
		String[] keys = { "obj", "obj1", "obj2", "obj3" };
		for (int i = 0; i < objs.length; i++)
			if (objs[i] != null)
				r.put(keys[i], objs[i]);
		return r;
	}

	static String message(int code) {
		switch (code) {
		case 1002: return "操作失败";
		case 2002: return "用户名或密码错误";
		case 2003: return "昵称已经存在";
		case 2004: return "请填写昵称";
		case 2005: return "你的账号已经被封停";
		case 3001: return "订单已经存在";
		case 3002: return "无效的订单";
		case 3003: return "库存不足";
		case 3004: return "厨房不在服务中";
		case 3005: return "商品没有上架";
		case 3006: return "不是有效的优惠券";
		}
		return "";
	}

	static JSONObject find(List<JSONObject> l, String key, String value) {
		if (value != null)
			for (JSONObject o : l)
				if (value.equals(o.optString(key, null)))
					return o;
		return null;
	}

	static List<JSONObject> where(List<JSONObject> l, String key, String value) {
		List<JSONObject> r = new ArrayList<>();
		for (JSONObject o : l)
			if (value != null && value.equals(o.optString(key, null)))
				r.add(o);
		return r;
	}

	static List<JSONObject> page(List<JSONObject> l, int pi) {
		int from = Math.max(pi, 0) * PAGE;
		return from >= l.size() ? new ArrayList<>() : l.subList(from, Math.min(from + PAGE, l.size()));
	}

	static Comparator<JSONObject> newestFirst(String key) {
		return (a, b) -> b.optString(key).compareTo(a.optString(key));
	}

	static JSONObject copy(JSONObject o) throws Exception {
		return new JSONObject(o.toString());
	}

	static JSONObject without(JSONObject o, String... keys) throws Exception {
		JSONObject c = copy(o);
		for (String k : keys)
			c.remove(k);
		return c;
	}

	static int parseInt(String s) {
		try {
			return Integer.parseInt(s.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	static String newId(String prefix) {
		return prefix + "-" + System.currentTimeMillis() + "-" + (++seq);
	}

	// ------------------------------------------------------------------ datums

	static final double A = 6378245.0, EE = 0.00669342162296594323, X_PI = Math.PI * 3000.0 / 180.0;

	/** GPS (WGS-84) to the map datum GCJ-02; points outside China stay as they are. */
	static double[] wgsToGcj(double lat, double lng) {
		if (lng < 72.004 || lng > 137.8347 || lat < 0.8293 || lat > 55.8271)
			return new double[] { lat, lng };
		double x = lng - 105.0, y = lat - 35.0;
		double dLat = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x))
				+ (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0
				+ (20.0 * Math.sin(y * Math.PI) + 40.0 * Math.sin(y / 3.0 * Math.PI)) * 2.0 / 3.0
				+ (160.0 * Math.sin(y / 12.0 * Math.PI) + 320.0 * Math.sin(y * Math.PI / 30.0)) * 2.0 / 3.0;
		double dLng = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x))
				+ (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0
				+ (20.0 * Math.sin(x * Math.PI) + 40.0 * Math.sin(x / 3.0 * Math.PI)) * 2.0 / 3.0
				+ (150.0 * Math.sin(x / 12.0 * Math.PI) + 300.0 * Math.sin(x / 30.0 * Math.PI)) * 2.0 / 3.0;
		double radLat = lat / 180.0 * Math.PI;
		double magic = 1 - EE * Math.sin(radLat) * Math.sin(radLat);
		double sqrtMagic = Math.sqrt(magic);
		dLat = (dLat * 180.0) / ((A * (1 - EE)) / (magic * sqrtMagic) * Math.PI);
		dLng = (dLng * 180.0) / (A / sqrtMagic * Math.cos(radLat) * Math.PI);
		return new double[] { lat + dLat, lng + dLng };
	}

	/** GCJ-02 to BD-09. */
	static double[] gcjToBd(double lat, double lng) {
		double z = Math.sqrt(lng * lng + lat * lat) + 0.00002 * Math.sin(lat * X_PI);
		double theta = Math.atan2(lat, lng) + 0.000003 * Math.cos(lng * X_PI);
		return new double[] { z * Math.sin(theta) + 0.006, z * Math.cos(theta) + 0.0065 };
	}
}
