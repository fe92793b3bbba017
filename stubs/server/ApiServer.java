// Replacement for the app's API server, which can't be had here: a small HTTP server doing the real
// work of its calls. signup makes and remembers a new username; login/<username>/<countryId> answers
// the configuration from api.properties (beside this file) for a username it made, and an error
// status for any other; show_ads/<username>/<slot>, show_ads2/<username> and
// show_ads_reward/<username> count each report per username and log it.
// Run from the project's root: java stubs/server/ApiServer.java [port]  (8808 by default, the port of
// the app's api_url string resource).
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public class ApiServer {
    /** The keys that login's info carries; "server" is sent Base64-encoded as "dts". */
    static final String[] INFO_KEYS = {"sni", "dns", "dns2", "timeout", "adid1", "adid2", "update", "iso",
            "startadmob", "clickadmob", "tapsellifnotadmob", "starttapsell", "clicktapsell", "reward",
            "rewardgoogle", "webview", "webview_url", "webview_key", "speed_url"};

    public static final Set<String> users = ConcurrentHashMap.newKeySet();
    /** Calls counted per username: "login", and reports under the call and its slot ("show_ads/1", "show_ads2"). */
    static final Map<String, Map<String, Integer>> counts = new ConcurrentHashMap<>();
    static final Properties settings = new Properties();

    public static HttpServer start(int port) throws IOException {
        try (Reader in = new FileReader("stubs/server/api.properties", StandardCharsets.UTF_8)) {
            settings.load(in);
        }
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 50);
        server.createContext("/", ApiServer::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        System.out.println("ApiServer: listening on " + port);
        return server;
    }

    public static int count(String username, String report) {
        return counts.getOrDefault(username, Map.of()).getOrDefault(report, 0);
    }

    static void handle(HttpExchange exchange) throws IOException {
        String[] parts = exchange.getRequestURI().getPath().substring(1).split("/", -1);
        String body = answer(parts);
        byte[] bytes = (body == null ? "{\"status\":\"NOT_FOUND\"}" : body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(body == null ? 404 : 200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    static String answer(String[] parts) {
        switch (parts[0]) {
            case "signup": {
                String username = "U" + UUID.randomUUID().toString().replace("-", "").substring(0, 11).toUpperCase();
                users.add(username);
                System.out.println("ApiServer: signup " + username);
                return "{\"status\":\"OK\",\"info\":{\"username\":\"" + username + "\"}}";
            }
            case "login": {
                if (parts.length > 1) tally(parts[1], "login");
                if (parts.length != 3 || !users.contains(parts[1])) {
                    System.out.println("ApiServer: login refused for unknown username '" + (parts.length > 1 ? parts[1] : "") + "'");
                    return "{\"status\":\"UNKNOWN_USER\"}";
                }
                String countryId = parts[2];
                StringBuilder info = new StringBuilder("\"dts\":\"").append(Base64.getEncoder().encodeToString(
                        setting(countryId, "server").getBytes(StandardCharsets.UTF_8))).append('"');
                for (String key : INFO_KEYS) {
                    info.append(",\"").append(key).append("\":\"").append(setting(countryId, key).replace("\\", "\\\\").replace("\"", "\\\"")).append('"');
                }
                System.out.println("ApiServer: login " + parts[1] + " (countryId " + countryId + ")");
                return "{\"status\":\"OK\",\"info\":{" + info + "}}";
            }
            case "show_ads":
            case "show_ads2":
            case "show_ads_reward": {
                if (parts.length < 2) return null;
                String report = parts.length > 2 ? parts[0] + "/" + parts[2] : parts[0];
                System.out.println("ApiServer: " + report + " by " + parts[1] + " (" + tally(parts[1], report) + " so far)");
                return "{\"status\":\"OK\"}";
            }
            default:
                return null;
        }
    }

    static int tally(String username, String call) {
        return counts.computeIfAbsent(username, u -> new ConcurrentHashMap<>()).merge(call, 1, Integer::sum);
    }

    /** The setting for this countryId, else the default entry's. */
    static String setting(String countryId, String key) {
        return settings.getProperty(countryId + "." + key, settings.getProperty("default." + key, ""));
    }

    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 8808);
    }
}
