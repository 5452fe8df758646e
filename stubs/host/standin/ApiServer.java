/*
 * Stand-in for the API and payment-page server (a billing, reward and sign-in service), on this
 * machine. It keeps sessions, balances, rewards and accounts from the requests it gets. The charge
 * page answers unpaid unless a test's own call sets it paid; with force_google_wallet it hands the
 * payment to the market.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public final class ApiServer {
    /** What one reward action (install, open, use) earns, once per member, package and action. */
    public static final int REWARD = 10;

    private final HttpServer server;
    private final Map<String, String> sessions = new HashMap<>();
    private final Map<String, Integer> balances = new HashMap<>();
    private final Set<String> rewards = new HashSet<>();
    private final Map<String, String[]> accounts = new HashMap<>();
    private final Map<String, String> guests = new HashMap<>();
    private volatile boolean paid;

    private ApiServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static ApiServer start(int port) throws IOException {
        return new ApiServer(port);
    }

    public void stop() {
        server.stop(0);
    }

    /** A test's own call: the charge page answers paid from now on. */
    public void setPaid(boolean paid) {
        this.paid = paid;
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String[] pathAndSession = exchange.getRequestURI().getPath().split(";jsessionid=", 2);
        String path = pathAndSession[0];
        String member = pathAndSession.length > 1 ? sessions.get(pathAndSession[1]) : null;
        JSONObject body = new JSONObject();
        if ("POST".equals(exchange.getRequestMethod())) {
            try (InputStream in = exchange.getRequestBody()) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                in.transferTo(bytes);
                body = new JSONObject(bytes.toString(StandardCharsets.UTF_8));
            } catch (Exception e) {
                send(exchange, 400, null);
                return;
            }
        }
        try {
            JSONObject answer = new JSONObject();
            if (path.equals("/api/location")) {
                answer.put("ip", exchange.getRemoteAddress().getAddress().getHostAddress());
            } else if (path.equals("/api/member/connect")) {
                String key = body.optString("namespace") + "/" + body.optString("appId") + "/" + body.optString("IMEI");
                String session = UUID.randomUUID().toString();
                sessions.put(session, key);
                answer.put("jsessionid", session).put("balance", balances.getOrDefault(key, 0));
            } else if (path.equals("/api/android/member") && member != null) {
                answer.put("balance", balances.getOrDefault(member, 0));
            } else if (path.equals("/api/trade/earn") && member != null) {
                if (rewards.add(member + "/" + body.getString("googleId") + "/" + body.getInt("action"))) {
                    balances.merge(member, REWARD, Integer::sum);
                }
                answer.put("balance", balances.getOrDefault(member, 0));
            } else if (path.equals("/api/user/register")) {
                String username = body.getString("username");
                if (accounts.containsKey(username)) {
                    send(exchange, 409, null);
                    return;
                }
                accounts.put(username, new String[] { body.getString("password"), "u" + (accounts.size() + 1) });
                answer.put("user_id", accounts.get(username)[1]);
            } else if (path.equals("/api/user/login")) {
                String[] account = accounts.get(body.optString("username"));
                if (account == null || !account[0].equals(body.optString("password"))) {
                    send(exchange, 403, null);
                    return;
                }
                answer.put("user_id", account[1]);
            } else if (path.equals("/api/user/verifyusername")) {
                answer.put("exists", accounts.containsKey(body.optString("username")));
            } else if (path.equals("/api/user/nologin")) {
                String trackId = body.optString("track_id", UUID.randomUUID().toString());
                guests.putIfAbsent(trackId, "g" + (guests.size() + 1));
                answer.put("user_id", guests.get(trackId)).put("track_id", trackId);
            } else if (path.startsWith("/billing/charge/")) {
                charge(exchange, path.substring("/billing/charge/".length()), member);
                return;
            } else {
                send(exchange, member == null && pathAndSession.length > 1 ? 401 : 404, null);
                return;
            }
            send(exchange, 200, answer.toString());
        } catch (Exception e) {
            send(exchange, 400, null);
        }
    }

    /** The payment page: it ends by going to a result:// URL, sent here as a redirect. */
    private void charge(HttpExchange exchange, String code, String member) throws IOException {
        String query = exchange.getRequestURI().getRawQuery();
        String result;
        if (member == null) {
            result = "error?code=" + code + "&reason=session";
        } else if (query != null && query.contains("force_google_wallet=")) {
            result = "success?payment=google_wallet&code=" + code;
        } else if (paid) {
            result = "success?code=" + code;
        } else {
            result = "error?code=" + code + "&reason=unpaid";
        }
        exchange.getResponseHeaders().set("Location", "result://" + result);
        send(exchange, 302, null);
    }

    private static void send(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = (body == null ? "" : body).getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
