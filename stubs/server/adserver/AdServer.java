// Stand-in for the ad server (an ad service that can't be had here): answers the SDK's requests under
// /EScore_SDK/adWall/, keeps one user's balance in memory and serves the files its ads point at.
// Runs alone (main, a port) or in-process for tests.
package adserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.*;
import java.net.*;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AdServer {
	public static final int PAGE_SIZE = 5;
	public static final int FILE_SIZE = 32768;
	public volatile int balance = 100;
	public volatile String currencyName = null;
	public volatile double exchangeRate = 1;
	public volatile int pushDelay = 5;
	public volatile String code = null;
	/** Milliseconds between the eight chunks of a file. */
	public volatile int fileDelay = 100;
	public final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

	private static class Ad {
		int id, score;
		String title, desc, pkg, file, url;
	}

	private final List<Ad> ads = new ArrayList<Ad>();
	private final Set<Integer> rewarded = new HashSet<Integer>();
	private final Random random = new Random();
	private final ExecutorService exec = Executors.newCachedThreadPool();
	private final HttpServer server;
	private int pushIndex;

	public AdServer(int port) {
		for (int i = 1; i <= 7; i++) {
			Ad a = new Ad();
			a.id = i;
			a.score = 10 * i;
			a.title = "应用" + i;
			a.desc = "好用的应用" + i;
			a.pkg = "com.example.app" + i;
			a.file = "app" + i + ".apk";
			a.url = "http://www.adwall.example/EScore_SDK/adWall/files/" + a.file;
			ads.add(a);
		}
		try {
			server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		server.setExecutor(exec);
		server.createContext("/EScore_SDK/adWall/", ex -> handle(ex));
	}

	public AdServer start() {
		server.start();
		return this;
	}

	public void stop() {
		server.stop(0);
		exec.shutdownNow();
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public static void main(String[] args) {
		AdServer s = new AdServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080).start();
		System.out.println("Ad server on 127.0.0.1:" + s.getPort()
				+ "; run the SDK with -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=" + s.getPort());
	}

	private void handle(HttpExchange ex) {
		try {
			String path = ex.getRequestURI().getPath();
			String name = path.substring(path.lastIndexOf("/adWall/") + 8);
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			InputStream in = ex.getRequestBody();
			byte[] b = new byte[4096];
			for (int n; (n = in.read(b)) > 0;) buf.write(b, 0, n);
			String raw = buf.toString("UTF-8");
			String query = ex.getRequestURI().getRawQuery();
			if (raw.isEmpty() && query != null) raw = query;
			calls.add(name + " " + raw);
			if (name.startsWith("files/")) {
				serveFile(ex, name.substring(6));
				return;
			}
			String json = answer(name, parse(raw));
			if (json == null) {
				ex.sendResponseHeaders(404, -1);
				return;
			}
			b = json.getBytes("UTF-8");
			ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
			ex.sendResponseHeaders(200, b.length);
			ex.getResponseBody().write(b);
		} catch (IOException e) {
			// client went away
		} finally {
			ex.close();
		}
	}

	private void serveFile(HttpExchange ex, String file) throws IOException {
		if (findAd(file) == null) {
			ex.sendResponseHeaders(404, -1);
			return;
		}
		ex.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
		ex.sendResponseHeaders(200, FILE_SIZE);
		OutputStream out = ex.getResponseBody();
		byte[] chunk = new byte[FILE_SIZE / 8];
		for (int i = 0; i < chunk.length; i++) chunk[i] = (byte) i;
		try {
			for (int i = 0; i < 8; i++) {
				if (i > 0) Thread.sleep(fileDelay);
				out.write(chunk);
				out.flush();
			}
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	private synchronized String answer(String name, Map<String, String> p) {
		switch (name) {
		case "score.do":
			return "{\"score\":" + balance + ",\"exchangeRate\":" + exchangeRate
					+ (currencyName != null ? ",\"currencyName\":" + q(currencyName) : "") + "}";
		case "adList.do": {
			int from = (num(p.get("page"), 1) - 1) * PAGE_SIZE;
			StringBuilder sb = new StringBuilder("{\"total\":" + ads.size() + ",\"ads\":[");
			for (int i = Math.max(from, 0); i < from + PAGE_SIZE && i < ads.size(); i++) {
				Ad a = ads.get(i);
				sb.append(i > from ? "," : "").append("{\"adId\":" + a.id + ",\"wallId\":1,\"title\":" + q(a.title)
						+ ",\"desc\":" + q(a.desc) + ",\"score\":" + a.score + ",\"packageName\":" + q(a.pkg)
						+ ",\"fileName\":" + q(a.file) + ",\"url\":" + q(a.url) + ",\"size\":" + FILE_SIZE
						+ ",\"rewardText\":\"empty\"}");
			}
			return sb.append("]}").toString();
		}
		case "code.do":
			code = String.valueOf(1000 + random.nextInt(9000));
			return "{\"code\":" + q(code) + "}";
		case "cutScore.do": {
			String c = p.get("code");
			int amount = num(p.get("amount"), 0);
			String msg = code == null || !code.equals(c) ? "验证码错误"
					: amount <= 0 || amount > balance ? "积分不足" : null;
			if (c != null) code = null;
			if (msg != null) return "{\"result\":0,\"score\":" + balance + ",\"msg\":" + q(msg) + "}";
			balance -= amount;
			return "{\"result\":1,\"score\":" + balance + "}";
		}
		case "reward.do": {
			int id = num(p.get("adId"), -1);
			Ad a = id >= 1 && id <= ads.size() ? ads.get(id - 1) : null;
			boolean ok = a != null && rewarded.add(id);
			if (ok) balance += a.score;
			return "{\"result\":" + (ok ? 1 : 0) + ",\"score\":" + balance + "}";
		}
		case "pushAd.do": {
			Ad a = ads.get(pushIndex++ % ads.size());
			return "{\"pushDelay\":" + pushDelay + ",\"ad\":{\"adId\":" + a.id + ",\"title\":" + q(a.title)
					+ ",\"desc\":" + q(a.desc) + "}}";
		}
		case "apkList.do": case "appClose.do": case "monitor.do": case "supplementMonitor.do":
			return "{\"result\":1}";
		default:
			return null;
		}
	}

	private Ad findAd(String file) {
		for (Ad a : ads) if (a.file.equals(file)) return a;
		return null;
	}

	private static Map<String, String> parse(String raw) throws UnsupportedEncodingException {
		Map<String, String> m = new HashMap<String, String>();
		for (String kv : raw.split("&")) {
			if (kv.isEmpty()) continue;
			int i = kv.indexOf('=');
			m.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), "UTF-8"),
					i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
		}
		return m;
	}

	private static int num(String s, int def) {
		try {
			return s == null ? def : Integer.parseInt(s.trim());
		} catch (NumberFormatException e) {
			return def;
		}
	}

	private static String q(String s) {
		return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
	}
}
