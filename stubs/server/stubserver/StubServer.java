/*
 * Stand-in for the app's backend server (not part of this repository): serves the request paths
 * of com.dz.basic.common.Global on this machine's loopback, as the README lists them, over the
 * data in the plain JSON files of stubs/server/data. Changes stay in memory.
 */
package stubserver;

import com.dz.basic.common.Global;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

public class StubServer {
	public interface Handler {
		Object handle(Req req) throws Exception;
	}

	/** One request: the query, the body, and the request json as each transport sends it. */
	public static class Req {
		public String path;
		public String contentType = "";
		public byte[] body;
		public Map<String, String> query = new HashMap<>();

		/** The body as text. */
		public String text() {
			return new String(body, StandardCharsets.UTF_8);
		}

		/** VolleyHttps: the form-decoded query parameter "json". */
		public String json() {
			return query.get("json");
		}

		/** HttpConnectReq: the raw body "json=..." (not URL-encoded). */
		public String rawJson() {
			String s = text();
			return s.startsWith("json=") ? s.substring(5) : s;
		}

		/** okhttputils: a field of a real form body. */
		public String form(String key) {
			return parseQuery(text()).get(key);
		}

		public JsonObject jsonObject() {
			return JsonParser.parseString(json()).getAsJsonObject();
		}
	}

	/** A reply that is not the JSON envelope: raw bytes with their content type. */
	public static class Raw {
		final String type;
		final byte[] bytes;

		public Raw(String type, byte[] bytes) {
			this.type = type;
			this.bytes = bytes;
		}
	}

	public static final File DATA_DIR = new File(System.getProperty("stub.data", "stubs/server/data"));
	/** Static files, at their URL path below this folder (e.g. files/myMongo3/upload/product/a.png). */
	public static final File FILES_DIR = new File(DATA_DIR.getParentFile(), "files");
	private final Map<String, Handler> routes = new HashMap<>();
	private final Map<String, JsonElement> data = new HashMap<>();
	/** Files the server serves below a path: uploads, images, the APK. */
	final Map<String, byte[]> files = new HashMap<>();
	private HttpServer http;

	public static StubServer start() throws Exception {
		StubServer s = new StubServer();
		AccountApi.register(s);
		MallApi.register(s);
		TraceApi.register(s);
		ProductApi.register(s);
		URI uri = URI.create(Global.SERVER);
		s.http = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 0);
		s.http.createContext("/", s::serve);
		s.http.start();
		return s;
	}

	public void stop() {
		http.stop(0);
	}

	public void route(String path, Handler h) {
		routes.put(path, h);
	}

	/** The data file stubs/server/data/NAME.json, read once. */
	public synchronized JsonElement data(String name) {
		JsonElement e = data.get(name);
		if (e == null) {
			try {
				e = JsonParser.parseString(new String(Files.readAllBytes(new File(DATA_DIR, name + ".json").toPath()),
						StandardCharsets.UTF_8));
			} catch (Exception ex) {
				throw new IllegalStateException(ex);
			}
			data.put(name, e);
		}
		return e;
	}

	/** The envelope {"code","msg","data"}; data is left out when null. */
	public static JsonObject envelope(String code, String msg, JsonElement d) {
		JsonObject o = new JsonObject();
		o.addProperty("code", code);
		o.addProperty("msg", msg);
		if (d != null) {
			o.add("data", d);
		}
		return o;
	}

	public static JsonObject ok(JsonElement d) {
		return envelope("001", "成功", d);
	}

	public static JsonObject fail(String code, String msg) {
		return envelope(code, msg, null);
	}

	public static JsonArray array(JsonElement... items) {
		JsonArray a = new JsonArray();
		for (JsonElement e : items) {
			a.add(e);
		}
		return a;
	}

	static Map<String, String> parseQuery(String q) {
		Map<String, String> m = new HashMap<>();
		if (q == null || q.isEmpty()) {
			return m;
		}
		for (String pair : q.split("&")) {
			int i = pair.indexOf('=');
			try {
				m.put(URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8"),
						i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
			} catch (Exception e) {
				throw new IllegalArgumentException(e);
			}
		}
		return m;
	}

	private void serve(HttpExchange ex) {
		try {
			Req req = new Req();
			req.path = ex.getRequestURI().getPath();
			req.query = parseQuery(ex.getRequestURI().getRawQuery());
			String ct = ex.getRequestHeaders().getFirst("Content-Type");
			req.contentType = ct == null ? "" : ct;
			req.body = readAll(ex.getRequestBody());
			Object reply;
			byte[] file;
			synchronized (this) {
				Handler h = routes.get(req.path);
				file = files.get(req.path);
				File f = new File(FILES_DIR, req.path);
				if (file == null && f.isFile() && f.getCanonicalPath().startsWith(FILES_DIR.getCanonicalPath())) {
					file = Files.readAllBytes(f.toPath());
				}
				reply = h != null ? h.handle(req) : null;
			}
			if (reply == null && file == null) {
				send(ex, 404, "text/plain", "no such path".getBytes(StandardCharsets.UTF_8));
			} else if (reply == null) {
				send(ex, 200, "application/octet-stream", file);
			} else if (reply instanceof Raw) {
				send(ex, 200, ((Raw) reply).type, ((Raw) reply).bytes);
			} else {
				String text = reply instanceof JsonElement ? new Gson().toJson((JsonElement) reply) : reply.toString();
				send(ex, 200, "application/json; charset=UTF-8", text.getBytes(StandardCharsets.UTF_8));
			}
		} catch (Throwable t) {
			t.printStackTrace();
			try {
				send(ex, 500, "text/plain", String.valueOf(t).getBytes(StandardCharsets.UTF_8));
			} catch (Exception ignored) {
			}
		} finally {
			ex.close();
		}
	}

	private static void send(HttpExchange ex, int status, String type, byte[] b) throws Exception {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, b.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(b);
		}
	}

	static byte[] readAll(InputStream in) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0;) {
			out.write(buf, 0, n);
		}
		return out.toByteArray();
	}
}
