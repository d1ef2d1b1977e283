/*
 * Stand-in for the game's score server (a game's server, not rebuilt here): it answers
 * GET /games_online/getmsisdn.php?msisdn=...&name=...&score=...&gameid=... with the rank of the
 * received score among all the scores it has received since it started, as plain text. A request
 * without a name or a whole-number score gets status 400. Start: java -cp target/classes ScoreServer [port]
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ScoreServer implements HttpHandler {

    private final List<Integer> scores = new ArrayList<Integer>();

    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/games_online/getmsisdn.php", new ScoreServer());
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("score server on 127.0.0.1:" + server.getAddress().getPort());
    }

    public void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<String, String>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : (raw == null ? "" : raw).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        String reply;
        int status = 200;
        try {
            int score = Integer.parseInt(query.get("score"));
            if (query.get("name") == null) {
                throw new NumberFormatException("no name");
            }
            int rank = 1;
            synchronized (scores) {
                for (int s : scores) {
                    if (s > score) {
                        rank++;
                    }
                }
                scores.add(score);
                reply = "Rank " + rank + " of " + scores.size();
            }
        } catch (NumberFormatException e) {
            status = 400;
            reply = "name and score needed";
        }
        byte[] body = reply.getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", "text/plain");
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}
