// STAND-IN: not the real net ranking server (which can't be had). A small local stand-in for
// the functions menu's ネットランキング送信, listening on 127.0.0.1 only. It keeps the scores it is
// sent (in memory, one per hero name) and answers with the real count and rank computed from them.
//
// Run (JDK 11+):  java stubs/RankingStandIn.java [port [maxRequests]]
//   port 8765 by default (the app's default s_rank_url is http://127.0.0.1:8765/ranking); port 0
//   picks a free one. The first line printed is "port N". After maxRequests requests (default
//   unbounded) it stops.
// GET /ranking?name=NAME&score=N  ->  "OK,<registrants>,<rank>,<message>" (text/plain, UTF-8)
// GET /ranking                    ->  the ranking as plain text (the page the app opens in the browser)

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class RankingStandIn {

	private static final Map<String, Integer> scores = new LinkedHashMap<>();

	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
		int max = args.length > 1 ? Integer.parseInt(args[1]) : Integer.MAX_VALUE;
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		AtomicInteger served = new AtomicInteger();
		server.createContext("/ranking", ex -> {
			try {
				handle(ex);
			} finally {
				if (served.incrementAndGet() >= max) {
					new Thread(() -> server.stop(0)).start();
				}
			}
		});
		server.start();
		System.out.println("port " + server.getAddress().getPort());
		System.out.flush();
	}

	private static void handle(HttpExchange ex) throws java.io.IOException {
		String query = ex.getRequestURI().getRawQuery();
		String body;
		synchronized (scores) {
			if (query == null) {
				body = page();
			} else {
				Map<String, String> p = new LinkedHashMap<>();
				for (String kv : query.split("&")) {
					int eq = kv.indexOf('=');
					if (eq > 0) {
						p.put(kv.substring(0, eq), URLDecoder.decode(kv.substring(eq + 1), StandardCharsets.UTF_8));
					}
				}
				String name = p.get("name");
				int score;
				try {
					score = Integer.parseInt(p.get("score"));
				} catch (RuntimeException e) {
					name = null;
					score = 0;
				}
				if (name == null) {
					body = "NG,0,0,bad request";
				} else {
					scores.put(name, score);
					int rank = 1;
					for (int s : scores.values()) {
						if (s > score) {
							rank++;
						}
					}
					body = "OK," + scores.size() + "," + rank + ",受け付けました";
				}
			}
		}
		byte[] out = (body + "\n").getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
		ex.sendResponseHeaders(200, out.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(out);
		}
	}

	private static String page() {
		List<Map.Entry<String, Integer>> list = new ArrayList<>(scores.entrySet());
		list.sort((a, b) -> b.getValue() - a.getValue());
		StringBuilder sb = new StringBuilder("ranking (stand-in)\n");
		int i = 0;
		for (Map.Entry<String, Integer> e : list) {
			sb.append(++i).append(". ").append(e.getKey()).append(" ").append(e.getValue()).append('\n');
		}
		return sb.toString();
	}
}
