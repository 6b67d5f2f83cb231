// Stand-in for the game's address server (not rebuilt here): on loopback, it hands the game's URL
// and version to the one client version it serves.
package gameserver;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;

public class AddressServer {
	private final HttpServer server;

	// requests received so far
	public volatile int requests = 0;

	/** Starts on a free loopback port, serving client version ver. */
	public AddressServer(final String ver, final String url, final String version) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/api/server/getGameUrl", exchange -> {
			requests++;
			Map<String, Object> answer = new HashMap<String, Object>();
			if (!"POST".equals(exchange.getRequestMethod())) {
				answer.put("code", 405);
			} else if (("ver=" + ver).equals(exchange.getRequestURI().getRawQuery())) {
				Map<String, String> data = new HashMap<String, String>();
				data.put("url", url);
				data.put("version", version);
				answer.put("code", 200);
				answer.put("data", data);
			} else {
				answer.put("code", 404);
			}
			byte[] body = new Gson().toJson(answer).getBytes("UTF-8");
			exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
			exchange.sendResponseHeaders(200, body.length);
			OutputStream os = exchange.getResponseBody();
			os.write(body);
			os.close();
		});
		server.start();
	}

	/** The address that the app asks, for client version ver. */
	public String path(String ver) {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/api/server/getGameUrl?ver=" + ver;
	}

	public void stop() {
		server.stop(0);
	}
}
