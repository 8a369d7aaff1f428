// Stand-in for the game-helper server, which can't be had: an HTTP server on 127.0.0.1:8765 that
// computes each answer from the request and ../data.json, and serves the pictures and packages that
// the data names (solid-colour PNGs, a small file as a package).
package stub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

public class GameServer {
	private static final int PAGE_SIZE = 3;
	private static final String FILES = "http://127.0.0.1:8765/files/";
	private final String raw;
	/** The answers' data, by game and subject; a test may change it. */
	public final JsonObject data;
	private final HttpServer server;
	private final Set<String> tokens = ConcurrentHashMap.newKeySet(), users = ConcurrentHashMap.newKeySet();
	/** The what of each request, in order. */
	public final List<String> requests = new CopyOnWriteArrayList<String>();

	public GameServer() throws IOException {
		raw = new String(Files.readAllBytes(Paths.get("stubs/server/data.json")), StandardCharsets.UTF_8);
		data = JsonParser.parseString(raw.replace("@/", FILES)).getAsJsonObject();
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8765), 0);
		server.createContext("/", this::handle);
		server.setExecutor(Executors.newFixedThreadPool(4));
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath().substring(1);
		Object answer;
		if (path.startsWith("files/")) {
			answer = file(path.substring(6));
		} else {
			requests.add(path);
			Map<String, String> form = new HashMap<String, String>();
			for (String field : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
				String[] pair = field.split("=", 2);
				form.put(pair[0], URLDecoder.decode(pair[1], StandardCharsets.UTF_8));
			}
			answer = answer(path, form);
		}
		byte[] body = answer instanceof byte[] ? (byte[]) answer
				: new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(answer == null ? 404 : 200, body.length);
		exchange.getResponseBody().write(body);
		exchange.close();
	}

	private Object answer(String what, Map<String, String> form) {
		JsonObject game = data.getAsJsonObject("games").getAsJsonObject(form.getOrDefault("g_id", ""));
		List<JsonElement> found = new ArrayList<JsonElement>();
		switch (what) {
		case "1003":
			String token = UUID.randomUUID().toString();
			tokens.add(token);
			return token;
		case "1004":
			if (!issued(form.get("u_mac"), form.get("check_str"))) {
				return user("error");
			}
			users.add(md5(form.get("u_mac") + "game_helper"));
			return user("success");
		case "1001":
			boolean known = users.contains(form.get("u_mark")) && issued(form.get("u_mark"), form.get("check_str"));
			return user(known ? "success" : "error");
		case "1002":
			return game == null ? null : game.get("info");
		case "2002":
			return game == null ? null : game.get("menus");
		case "3001":
			String title = form.get("a_title");
			for (JsonElement e : game.getAsJsonArray("articles")) {
				JsonObject article = e.getAsJsonObject();
				if (title != null ? article.get("a_title").getAsString().contains(title)
						: article.get("at_id").getAsString().equals(form.get("at_id"))
								&& article.get("t_ids").getAsString().equals(form.get("t_ids"))) {
					found.add(article);
				}
			}
			JsonObject home = page(found, form);
			home.addProperty("status", found.isEmpty() ? "empty" : "success");
			return home;
		case "5001":
			for (JsonElement keyword : game.getAsJsonArray("keywords")) {
				JsonObject entry = new JsonObject();
				entry.addProperty("at_id", -1);
				entry.add("a_title", keyword);
				entry.add("strategyContents", new JsonArray());
				found.add(entry);
			}
			for (JsonElement article : game.getAsJsonArray("articles")) {
				if (article.getAsJsonObject().has("hot")) {
					found.add(article);
				}
			}
			return found;
		case "9001":
			JsonArray games = data.getAsJsonObject("subjects").getAsJsonArray(form.get("grst_id"));
			return games == null ? null : page(games.asList(), form);
		}
		return null;
	}

	private static JsonObject page(List<JsonElement> all, Map<String, String> form) {
		int from = (Integer.parseInt(form.get("page")) - 1) * PAGE_SIZE;
		JsonArray list = new JsonArray();
		all.subList(Math.min(from, all.size()), Math.min(from + PAGE_SIZE, all.size())).forEach(list::add);
		JsonObject page = new JsonObject();
		page.addProperty("page_total", (all.size() + PAGE_SIZE - 1) / PAGE_SIZE);
		page.add("list", list);
		return page;
	}

	/** Whether check_str is MD5(token + value + "game_helper") for a token this server issued. */
	private boolean issued(String value, String check) {
		return tokens.stream().anyMatch(token -> md5(token + value + "game_helper").equals(check));
	}

	private static JsonObject user(String out) {
		JsonObject user = new JsonObject();
		user.addProperty("userOut", out);
		return user;
	}

	private byte[] file(String name) throws IOException {
		if (!raw.contains("@/" + name + "\"")) {
			return null;
		}
		if (name.endsWith(".apk")) {
			byte[] apk = new byte[40 * 1024];
			Arrays.fill(apk, (byte) name.hashCode());
			return apk;
		}
		BufferedImage image = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
		Graphics graphics = image.getGraphics();
		graphics.setColor(new Color(name.hashCode() * 0x9E3779B1 & 0xFFFFFF));
		graphics.fillRect(0, 0, 48, 48);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(image, "png", png);
		return png.toByteArray();
	}

	private static String md5(String s) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
			return String.format("%032x", new BigInteger(1, digest));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
