// Replacement for the app's backend on this machine: GET /beacon from the records its starter
// gives, and POST /login/facebook. JDK's HttpServer and Gson.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class BackendServer {

	public static HttpServer start(int port, String beaconsJson) throws IOException {
		Map<String, Integer> users = new HashMap<>();
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);

		server.createContext("/beacon", exchange -> {
			for (JsonElement element : JsonParser.parseString(beaconsJson).getAsJsonArray()) {
				JsonObject beacon = element.getAsJsonObject();
				String query = "uuid=" + beacon.get("uuid").getAsString() + "&major=" + beacon.get("major")
						+ "&minor=" + beacon.get("minor");
				if (query.equalsIgnoreCase(exchange.getRequestURI().getRawQuery())) {
					send(exchange, 200, beacon.toString());
					return;
				}
			}
			send(exchange, 204, "");
		});

		server.createContext("/login/facebook", exchange -> {
			JsonObject body = JsonParser.parseString(
					new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
			if (!body.has("token") || !(body.get("user") instanceof JsonObject user) || !user.has("id")) {
				send(exchange, 400, "");
				return;
			}
			String facebookId = user.get("id").getAsString();
			JsonObject answer = new JsonObject();
			answer.addProperty("id", users.computeIfAbsent(facebookId, key -> users.size() + 1));
			answer.addProperty("facebook_id", facebookId);
			send(exchange, 200, answer.toString());
		});

		server.start();
		return server;
	}

	private static void send(HttpExchange exchange, int code, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}
}
