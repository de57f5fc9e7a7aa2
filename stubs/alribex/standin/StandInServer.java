/*
 * Stand-in for the two servers the app talks to and that cannot be had here: the app-admin server
 * that UAF_MoreAppActivity posts to (ad ids, app_status, app_link, the APPS and APPS_BACK lists) and
 * the video-status API of VideoStatusService (GET videos, POST videos/{id}/created), together with
 * the logos, thumbnails, preview videos and template zips their answers link to. It serves the files
 * of its data folder (system property standin.data, default stubs/standin-data) on 127.0.0.1 and
 * writes its own address wherever they say {base}.
 */
package alribex.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StandInServer {

    /** One flat JSON object of effects.json (braces inside strings allowed), and one "key": value in it. */
    private static final Pattern OBJECT = Pattern.compile("\\{(?:\"(?:[^\"\\\\]|\\\\.)*\"|[^{}\"])*\\}");
    private static final Pattern PAIR = Pattern.compile("\"(\\w+)\"\\s*:\\s*(\"(?:[^\"\\\\]|\\\\.)*\"|[-\\d.]+)");
    private static final Pattern CREATED = Pattern.compile("/api/videos/([^/]+)/created");

    private final HttpServer server;
    private final ExecutorService executor;
    private final Path dataDir;
    private final String admin;
    /** Each effect as its keys and raw JSON values, in file order; "created" is the count. */
    private final List<Map<String, String>> effects = new ArrayList<>();
    private volatile String appStatus;

    private StandInServer(int port) throws IOException {
        dataDir = Paths.get(System.getProperty("standin.data", "stubs/standin-data")).toAbsolutePath().normalize();
        admin = new String(Files.readAllBytes(dataDir.resolve("admin.json")), StandardCharsets.UTF_8);
        Matcher objects = OBJECT.matcher(new String(Files.readAllBytes(dataDir.resolve("effects.json")), StandardCharsets.UTF_8));
        while (objects.find()) {
            Map<String, String> effect = new LinkedHashMap<>();
            Matcher pairs = PAIR.matcher(objects.group());
            while (pairs.find()) {
                effect.put(pairs.group(1), pairs.group(2));
            }
            effects.add(effect);
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "standin-http");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/appAdmin/", this::adminAnswer);
        server.createContext("/api/videos", this::videosAnswer);
        server.createContext("/files/", this::fileAnswer);
        server.start();
    }

    /** Starts the server on 127.0.0.1; port 0 takes any free port. */
    public static StandInServer start(int port) {
        try {
            return new StandInServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** Overrides the app_status of admin.json in later answers; null gives the file's value back. */
    public void setAppStatus(String status) {
        appStatus = status;
    }

    private void adminAnswer(HttpExchange exchange) throws IOException {
        String body = admin;
        if (appStatus != null) {
            body = body.replaceFirst("\"app_status\"\\s*:\\s*\"[^\"]*\"", Matcher.quoteReplacement("\"app_status\": \"" + appStatus + "\""));
        }
        send(exchange, 200, "application/json", body);
    }

    private void videosAnswer(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String method = exchange.getRequestMethod();
        Matcher created = CREATED.matcher(path);
        if ("POST".equals(method) && created.matches()) {
            boolean known = addCreated(created.group(1));
            send(exchange, known ? 200 : 404, "application/json", known ? "{\"status\":\"ok\"}" : "{\"error\":\"unknown video\"}");
        } else if ("GET".equals(method) && path.equals("/api/videos")) {
            Map<String, String> query = new HashMap<>();
            String raw = exchange.getRequestURI().getRawQuery();
            for (String param : raw == null ? new String[0] : raw.split("&")) {
                int eq = param.indexOf('=');
                if (eq > 0) {
                    query.put(param.substring(0, eq), URLDecoder.decode(param.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
            try {
                send(exchange, 200, "application/json", page(query));
            } catch (NumberFormatException e) {
                send(exchange, 400, "application/json", "{\"error\":\"bad number\"}");
            }
        } else {
            send(exchange, 404, "text/plain", "not found");
        }
    }

    /** Filters by search, orders (1 newest, 2 most created) and cuts out skip/limit. */
    private synchronized String page(Map<String, String> query) {
        int skip = Integer.parseInt(query.getOrDefault("skip", "0"));
        int limit = query.containsKey("limit") ? Integer.parseInt(query.get("limit")) : Integer.MAX_VALUE;
        String orderBy = query.getOrDefault("order_by", "");
        String search = query.getOrDefault("search", "").toLowerCase();
        List<Map<String, String>> list = new ArrayList<>();
        for (Map<String, String> effect : effects) {
            if (unquote(effect.get("name")).toLowerCase().contains(search)) {
                list.add(effect);
            }
        }
        if (orderBy.equals("1")) {
            list.sort(Comparator.comparing((Map<String, String> e) -> unquote(e.get("created_at"))).reversed());
        } else if (orderBy.equals("2")) {
            list.sort(Comparator.comparingInt((Map<String, String> e) -> Integer.parseInt(e.get("created"))).reversed());
        }
        StringBuilder body = new StringBuilder("{\"data\":[");
        for (int i = skip; i < list.size() && i - skip < limit; i++) {
            body.append(i > skip ? "," : "").append('{');
            String separator = "";
            for (Map.Entry<String, String> pair : list.get(i).entrySet()) {
                body.append(separator).append('"').append(pair.getKey()).append("\":").append(pair.getValue());
                separator = ",";
            }
            body.append('}');
        }
        return body.append("]}").toString();
    }

    private synchronized boolean addCreated(String id) {
        for (Map<String, String> effect : effects) {
            if (unquote(effect.get("id")).equals(id)) {
                effect.put("created", String.valueOf(Integer.parseInt(effect.get("created")) + 1));
                return true;
            }
        }
        return false;
    }

    private void fileAnswer(HttpExchange exchange) throws IOException {
        Path file = dataDir.resolve(exchange.getRequestURI().getPath().substring("/files/".length())).normalize();
        if (!file.startsWith(dataDir) || !Files.isRegularFile(file)) {
            send(exchange, 404, "text/plain", "not found");
            return;
        }
        String name = file.getFileName().toString();
        String type = name.endsWith(".png") ? "image/png" : name.endsWith(".mp4") ? "video/mp4"
                : name.endsWith(".zip") ? "application/zip" : "application/octet-stream";
        send(exchange, 200, type, Files.readAllBytes(file));
    }

    private void send(HttpExchange exchange, int code, String type, String body) throws IOException {
        send(exchange, code, type + "; charset=utf-8", body.replace("{base}", baseUrl()).getBytes(StandardCharsets.UTF_8));
    }

    private void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getRequestBody().readAllBytes();
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static String unquote(String value) {
        return value == null ? "" : value.replaceAll("^\"|\"$", "");
    }

    /** Runs the server until killed: java stubs/alribex/standin/StandInServer.java [port] [app_status]. */
    public static void main(String[] args) {
        StandInServer standIn = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        if (args.length > 1) {
            standIn.setAppStatus(args[1]);
        }
        System.out.println("Stand-in server at " + standIn.baseUrl());
        System.out.println("-Dappadmin.url=" + standIn.baseUrl() + "/appAdmin/api/get_common.php?app_id=1&");
        System.out.println("-Dvideostatus.url=" + standIn.baseUrl() + "/api/");
    }
}
