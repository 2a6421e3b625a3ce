/*
 * Stand-in for the app's three outside servers, which can't be had here: the key service
 * (get_key, request_key), the translation service (translate) and the dictionary service
 * (dictionary). Test-side only. Answers are computed from the request and from the word list
 * in words.tsv beside this file. Run alone with: java stubs/server/server/ApiServer.java [port]
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class ApiServer {
    private final HttpServer http;
    private final List<String[]> rows = new ArrayList<>();
    /** Issued keys by their id; a renewal drops the old one. */
    private final Map<String, String> keys = new ConcurrentHashMap<>();
    private final AtomicInteger nextId = new AtomicInteger(1);

    public ApiServer(int port) throws IOException {
        for (String line : Files.readAllLines(Paths.get("stubs/server/words.tsv"), StandardCharsets.UTF_8)) {
            if (!line.startsWith("#") && !line.trim().isEmpty()) {
                rows.add(line.split("\t"));
            }
        }
        http = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        http.createContext("/get_key", e -> reply(e, issueKey()));
        http.createContext("/request_key", e -> {
            keys.remove(query(e).get("kid"));
            reply(e, issueKey());
        });
        http.createContext("/translate", e -> reply(e, translate(query(e))));
        http.createContext("/dictionary", e -> reply(e, lookUp(query(e))));
        http.start();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    private String issueKey() {
        String id = String.valueOf(nextId.getAndIncrement());
        String key = UUID.randomUUID().toString();
        keys.put(id, key);
        return "{\"data\":[{\"id\":" + quote(id) + ",\"keys\":" + quote(key) + "}]}";
    }

    private String translate(Map<String, String> q) {
        if (!keys.containsValue(String.valueOf(q.get("key")))) {
            return "error";
        }
        boolean fromEnglish = "en-te".equals(q.get("lang"));
        StringBuilder out = new StringBuilder();
        for (String word : q.getOrDefault("text", "").trim().split("\\s+")) {
            String[] row = find(word, fromEnglish);
            out.append(out.length() > 0 ? " " : "").append(row == null ? word : row[fromEnglish ? 1 : 0]);
        }
        return "{\"code\":200,\"lang\":" + quote(q.get("lang")) + ",\"text\":[" + quote(out.toString()) + "]}";
    }

    private String[] find(String word, boolean fromEnglish) {
        for (String[] row : rows) {
            if (row[fromEnglish ? 0 : 1].equalsIgnoreCase(word)) {
                return row;
            }
        }
        return null;
    }

    private String lookUp(Map<String, String> q) {
        boolean fromEnglish = "eng".equals(q.get("from"));
        String phrase = q.getOrDefault("phrase", "").trim();
        StringBuilder tuc = new StringBuilder();
        for (String[] row : rows) {
            if (row[fromEnglish ? 0 : 1].equalsIgnoreCase(phrase)) {
                StringBuilder meanings = new StringBuilder();
                for (String meaning : row[2].split("\\|")) {
                    meanings.append(meanings.length() > 0 ? "," : "")
                            .append("{\"language\":\"eng\",\"text\":").append(quote(meaning)).append("}");
                }
                tuc.append(tuc.length() > 0 ? "," : "").append("{\"phrase\":{\"text\":")
                        .append(quote(row[fromEnglish ? 1 : 0])).append(",\"language\":").append(quote(q.get("dest")))
                        .append("},\"meanings\":[").append(meanings).append("]}");
            }
        }
        return "{\"result\":\"ok\",\"tuc\":[" + tuc + "]}";
    }

    private static Map<String, String> query(HttpExchange e) throws IOException {
        Map<String, String> q = new HashMap<>();
        String raw = e.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                q.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return q;
    }

    private static String quote(String s) {
        return "\"" + String.valueOf(s).replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static void reply(HttpExchange e, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        e.getResponseHeaders().set("Content-Type", body.startsWith("{") ? "application/json; charset=utf-8" : "text/plain; charset=utf-8");
        e.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = e.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        ApiServer server = new ApiServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Stand-in servers on http://localhost:" + server.port() + "/");
    }
}
