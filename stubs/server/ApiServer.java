/*
 * Stand-in for the app's own API server, which cannot be had here: a small working replacement
 * on the JDK's HTTP server. It answers the version check from the latest version it is given at
 * start, and the level sync with the packs of src/main/assets/packs/packs.json.
 *
 * java stubs/server/ApiServer.java <port> <latest versionCode> <status 1 optional, 2 forced> <message>
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

public class ApiServer {
    private static final int SUCCESS_CODE = 100;

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args[0]);
        int latestVersion = Integer.parseInt(args[1]);
        int status = Integer.parseInt(args[2]);
        String message = args[3];
        String packsFile = args.length > 4 ? args[4] : "src/main/assets/packs/packs.json";

        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/api/apps/getAppUpdate", exchange -> {
            int posted = Integer.parseInt(form(exchange).getOrDefault("versionCode", "0"));
            int updateStatus = posted < latestVersion ? status : 0;
            reply(exchange, "{\"successCode\":" + SUCCESS_CODE + ",\"result\":[{\"versionCode\":" + latestVersion
                    + ",\"updateStatus\":" + updateStatus + ",\"versionMessage\":\"" + escape(message) + "\"}]}");
        });
        server.createContext("/IMS/unauthorised/syncLevels", exchange -> {
            form(exchange);
            // packs.json is {"packs":[...]}: its array is the list of packs.
            String packs = Files.readString(Path.of(packsFile));
            reply(exchange, "{\"successCode\":" + SUCCESS_CODE + ",\"result\":"
                    + packs.substring(packs.indexOf('['), packs.lastIndexOf(']') + 1) + "}");
        });
        server.start();
        System.out.println("API server on http://127.0.0.1:" + port + "/");
    }

    private static Map<String, String> form(HttpExchange exchange) throws IOException {
        Map<String, String> fields = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                fields.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return fields;
    }

    private static String escape(String text) {
        return text.replace("\\", "\\\\").replace("\"", "\\\"");
    }

    private static void reply(HttpExchange exchange, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
