// Stand-in for the project's game server (interface_v2.php?c=..&m=..), for tests only: a plain HTTP
// proxy on 127.0.0.1 that answers every host the code names, https through CONNECT and TLS with the
// keytool certificate made at build time. Answers {"state":{"code","msg"},"data":{...}}, code 1 = success.
package gameserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

public class GameServer {

	/** One request as the server got it. */
	public static class Request {
		public String host, c, m;
		/** Whether it came over TLS (CONNECT). */
		public boolean https;
		public JsonObject body;
		public Map<String, String> query;
	}

	public static final List<Request> requests = new ArrayList<>();
	/** account -> password, account -> phone, account -> user id, tel -> SMS code. */
	public static final Map<String, String> passwords = new HashMap<>(), phones = new HashMap<>(), userIds = new HashMap<>(), smsCodes = new HashMap<>();
	/** Requests a test lists here, as "c.m" or by host, get HTTP 500, as from a failing server. */
	public static final Set<String> failing = new HashSet<>();
	private static ServerSocket server;
	private static SSLContext ssl;
	private static int next = 1000;

	/** Starts once and points the JVM's proxy settings at this server. */
	public static synchronized void start() throws Exception {
		if (server != null) {
			return;
		}
		String store = System.getProperty("javax.net.ssl.trustStore");
		char[] pass = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
		KeyStore ks = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(store)) {
			ks.load(in, pass);
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(ks, pass);
		ssl = SSLContext.getInstance("TLS");
		ssl.init(kmf.getKeyManagers(), null, null);
		server = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
		String port = String.valueOf(server.getLocalPort());
		for (String p : new String[] {"http", "https"}) {
			System.setProperty(p + ".proxyHost", "127.0.0.1");
			System.setProperty(p + ".proxyPort", port);
		}
		Thread t = new Thread(() -> {
			while (!server.isClosed()) {
				try {
					Socket s = server.accept();
					new Thread(() -> serve(s)).start();
				} catch (IOException e) {
					return;
				}
			}
		}, "game-server");
		t.setDaemon(true);
		t.start();
	}

	public static synchronized void stop() throws IOException {
		failing.clear();
		if (server != null) {
			server.close();
			server = null;
		}
		for (String p : new String[] {"http", "https"}) {
			System.clearProperty(p + ".proxyHost");
			System.clearProperty(p + ".proxyPort");
		}
	}

	/** The last request with this m, or null. */
	public static synchronized Request last(String m) {
		for (int i = requests.size() - 1; i >= 0; i--) {
			if (requests.get(i).m.equals(m)) {
				return requests.get(i);
			}
		}
		return null;
	}

	private static void serve(Socket socket) {
		try (Socket s = socket) {
			InputStream in = s.getInputStream();
			OutputStream out = s.getOutputStream();
			String line = readLine(in);
			String host;
			boolean https = line.startsWith("CONNECT ");
			if (https) {
				host = line.split(" ")[1].split(":")[0];
				readHeaders(in);
				out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
				out.flush();
				SSLSocket tls = (SSLSocket) ssl.getSocketFactory().createSocket(s, null, s.getPort(), false);
				tls.setUseClientMode(false);
				in = tls.getInputStream();
				out = tls.getOutputStream();
				line = readLine(in);
			} else {
				host = line.split(" ")[1].replaceFirst("^https?://", "").split("[/:]")[0];
			}
			Map<String, String> headers = readHeaders(in);
			byte[] body = readBody(in, headers);
			String target = line.split(" ")[1];
			Map<String, String> query = new HashMap<>();
			if (target.contains("?")) {
				for (String kv : target.substring(target.indexOf('?') + 1).split("&")) {
					String[] p = kv.split("=", 2);
					query.put(p[0], p.length > 1 ? p[1] : "");
				}
			}
			Request r = new Request();
			r.host = host;
			r.https = https;
			r.c = query.get("c");
			r.m = String.valueOf(query.get("m"));
			r.query = query;
			String text = new String(body, StandardCharsets.UTF_8).trim();
			r.body = text.startsWith("{") ? JsonParser.parseString(text).getAsJsonObject() : new JsonObject();
			String answer;
			synchronized (GameServer.class) {
				requests.add(r);
				if (failing.contains(r.c + "." + r.m) || failing.contains(host)) {
					out.write("HTTP/1.1 500 Internal Server Error\r\nContent-Length: 0\r\nConnection: close\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
					out.flush();
					return;
				}
				answer = answer(r).toString();
			}
			byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
			out.write(("HTTP/1.1 200 OK\r\nContent-Type: application/json; charset=utf-8\r\nContent-Length: "
					+ bytes.length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
			out.write(bytes);
			out.flush();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static JsonObject answer(Request r) {
		JsonObject q = r.body, data = new JsonObject();
		if ("graph.jj.cn".equals(r.host)) {
			// JJ's own server: a launch token (code) gives an access token, an access token gives a user id
			String code = r.query.get("code"), token = r.query.get("access_token");
			if (code != null) {
				data.addProperty("access_token", "jjat" + code);
				data.addProperty("refresh_token", "jjrt" + code);
			} else if (token != null) {
				data.addProperty("userid", String.valueOf(Math.abs(token.hashCode())));
			}
			return data;
		}
		switch (r.m) {
		case "IGameActivation":
			if ("IGoGame".equals(r.c)) {
				// the app's authorisation is a licence check: always refused
				return reply(2, "APP未授权", null);
			}
			// a channel's sign-in token gives a user
			String uin = str(q, "uin").isEmpty() ? str(q, "session_id") : str(q, "uin");
			String account = str(q, "platform_id") + "_" + uin;
			data.addProperty("uin", uin);
			data.addProperty("session_id", str(q, "session_id"));
			data.addProperty("token", str(q, "session_id"));
			return reply(1, "ok", user(account, data));
		case "ICheckLogin":
			account = str(q, "account");
			if (!passwords.containsKey(account) || !passwords.get(account).equals(str(q, "password"))) {
				return reply(2, "账号或密码错误", null);
			}
			return reply(1, "ok", user(account, data));
		case "IRegister":
			account = str(q, "account");
			if (passwords.containsKey(account)) {
				return reply(2, "账号已存在", null);
			}
			passwords.put(account, str(q, "password"));
			return reply(1, "ok", user(account, data));
		case "IAKeyRegistration":
			account = "go" + (++next);
			passwords.put(account, Integer.toHexString((account + str(q, "phone_md5_code")).hashCode()));
			return reply(1, "ok", user(account, data));
		case "managerTel":
			String tel = str(q, "tel");
			if (str(q, "yzm").isEmpty()) {
				smsCodes.put(tel, String.valueOf(100000 + Math.abs((tel + (++next)).hashCode()) % 900000));
				return reply(1, "验证码已发送", null);
			}
			if (!str(q, "yzm").equals(smsCodes.get(tel))) {
				return reply(2, "验证码错误", null);
			}
			for (Map.Entry<String, String> e : phones.entrySet()) {
				if ("2".equals(str(q, "type")) && e.getValue().equals(tel)) {
					passwords.put(e.getKey(), str(q, "password"));
				}
			}
			if ("1".equals(str(q, "type"))) {
				phones.put(str(q, "account"), tel);
			}
			return reply(1, "设置成功", null);
		case "ISaveGameInfo":
			data.addProperty("message_url", "http://igame.example/message?user=" + str(q, "user_id"));
			data.addProperty("task_url", "http://igame.example/task?user=" + str(q, "user_id"));
			data.addProperty("forum_url", "http://igame.example/forum?user=" + str(q, "user_id"));
			data.addProperty("help_url", "http://igame.example/help?user=" + str(q, "user_id"));
			data.addProperty("task_number", 0);
			data.addProperty("forum_number", 0);
			return reply(1, "ok", data);
		default:
			if (r.c != null && r.c.endsWith("Order")) {
				String order = "GO" + (++next);
				data.addProperty("order_number", order);
				data.addProperty("orderNumber", order);
				data.addProperty("cpOrderId", order);
				data.addProperty("order_info", "ICreateOrderNumber".equals(r.m) ? orderInfo(order, q) : "");
				for (String k : new String[] {"callbackInfo", "amount", "notifyUrl", "accountId", "orderAmount"}) {
					data.addProperty(k, str(q, k));
				}
				data.addProperty("accessKey", Integer.toHexString(order.hashCode()));
				data.addProperty("signature", Integer.toHexString(order.hashCode()));
				data.addProperty("sign", Integer.toHexString(order.hashCode()));
				return reply(1, "ok", data);
			}
			return reply(1, "ok", data);
		}
	}

	/** ICreateOrderNumber's order_info: Base64 of an Alipay order string (type 1) or of a WeChat pay JSON (type 2). */
	private static String orderInfo(String order, JsonObject q) {
		// Both order_info forms carry as sign the hex of a Java hashCode. For the Alipay string
		// this is unlike Alipay, where sign_type=RSA2 means sign holds a Base64 SHA256withRSA
		// signature.
		String sign = Integer.toHexString((order + str(q, "sign")).hashCode()), time = String.valueOf(System.currentTimeMillis() / 1000);
		String info;
		if ("2".equals(str(q, "type"))) {
			JsonObject wx = new JsonObject();
			wx.addProperty("appid", "wx" + str(q, "app_id"));
			wx.addProperty("partnerid", "pt" + str(q, "app_id"));
			wx.addProperty("prepay_id", "wx" + order);
			wx.addProperty("nonce_str", Integer.toHexString(order.hashCode()));
			wx.addProperty("timestamp", time);
			wx.addProperty("sign", sign);
			info = wx.toString();
		} else {
			JsonObject biz = new JsonObject();
			biz.addProperty("out_trade_no", order);
			biz.addProperty("total_amount", str(q, "money"));
			biz.addProperty("subject", str(q, "orderName"));
			biz.addProperty("product_code", "QUICK_MSECURITY_PAY");
			info = "app_id=" + str(q, "app_id") + "&biz_content=" + java.net.URLEncoder.encode(biz.toString(), StandardCharsets.UTF_8)
					+ "&charset=utf-8&method=alipay.trade.app.pay&sign_type=RSA2&timestamp=" + time + "&version=1.0&sign=" + sign;
		}
		return java.util.Base64.getEncoder().encodeToString(info.getBytes(StandardCharsets.UTF_8));
	}

	private static JsonObject user(String account, JsonObject data) {
		if (!userIds.containsKey(account)) {
			userIds.put(account, String.valueOf(++next));
		}
		data.addProperty("user_id", userIds.get(account));
		data.addProperty("account", account);
		data.addProperty("password", passwords.containsKey(account) ? passwords.get(account) : "");
		data.addProperty("phone", phones.containsKey(account) ? phones.get(account) : "");
		data.addProperty("logintime", String.valueOf(System.currentTimeMillis() / 1000));
		return data;
	}

	private static JsonObject reply(int code, String msg, JsonObject data) {
		JsonObject o = new JsonObject(), state = new JsonObject();
		state.addProperty("code", code);
		state.addProperty("msg", msg);
		o.add("state", state);
		o.add("data", data == null ? new JsonObject() : data);
		return o;
	}

	private static String str(JsonObject o, String key) {
		return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
	}

	private static String readLine(InputStream in) throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		int c;
		while ((c = in.read()) != -1 && c != '\n') {
			if (c != '\r') {
				b.write(c);
			}
		}
		return b.toString("UTF-8");
	}

	private static Map<String, String> readHeaders(InputStream in) throws IOException {
		Map<String, String> h = new HashMap<>();
		for (String l = readLine(in); !l.isEmpty(); l = readLine(in)) {
			int i = l.indexOf(':');
			h.put(l.substring(0, i).trim().toLowerCase(), l.substring(i + 1).trim());
		}
		return h;
	}

	private static byte[] readBody(InputStream in, Map<String, String> headers) throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		if ("chunked".equalsIgnoreCase(headers.get("transfer-encoding"))) {
			for (int n = Integer.parseInt(readLine(in).trim(), 16); n > 0; n = Integer.parseInt(readLine(in).trim(), 16)) {
				b.write(in.readNBytes(n));
				readLine(in);
			}
			readLine(in);
		} else if (headers.containsKey("content-length")) {
			b.write(in.readNBytes(Integer.parseInt(headers.get("content-length"))));
		}
		return b.toByteArray();
	}
}
