// Stand-in for the app's wallpaper backend (not available offline): serves category and image lists plus image files from a local folder.
package server;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class WallpaperServer {
    private final HttpServer server;
    private final ExecutorService executor;
    private final File imagesDir;
    private final String baseUrl;
    private final Gson gson = new Gson();

    private WallpaperServer(String host, int port, File imagesDir) throws IOException {
        this.imagesDir = imagesDir;
        this.server = HttpServer.create(new InetSocketAddress(host, port), 0);
        this.executor = Executors.newCachedThreadPool();
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
        this.baseUrl = "http://" + host + ":" + server.getAddress().getPort() + "/";
    }

    public static WallpaperServer start(String host, int port, File imagesDir) {
        try {
            return new WallpaperServer(host, port, imagesDir);
        } catch (IOException e) {
            throw new IllegalStateException("Cannot start wallpaper server", e);
        }
    }

    public String baseUrl() {
        return baseUrl;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) throws InterruptedException {
        if (args.length < 1) {
            System.err.println("usage: WallpaperServer imagesDir [port]");
            System.exit(2);
        }
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 0;
        WallpaperServer s = start("127.0.0.1", port, new File(args[0]));
        System.out.println(s.baseUrl());
        System.out.flush();
        Thread.currentThread().join();
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if (!"GET".equals(exchange.getRequestMethod())) {
                send(exchange, 405, "text/plain", new byte[0]);
            } else if (path.equals("/listCategoriesMate60Pro.php")) {
                sendJson(exchange, categories());
            } else if (path.equals("/wallpaperListMate60ProWithCategories.php")) {
                sendJson(exchange, imageUrls(queryParam(exchange, "category")));
            } else if (path.startsWith("/images/")) {
                serveImage(exchange, path.substring("/images/".length()));
            } else {
                send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
            }
        } finally {
            exchange.close();
        }
    }

    private List<String> categories() {
        List<String> names = new ArrayList<>();
        File[] dirs = imagesDir.listFiles(File::isDirectory);
        if (dirs != null) {
            for (File d : dirs) {
                names.add(d.getName());
            }
        }
        Collections.sort(names);
        return names;
    }

    private List<String> imageUrls(String category) {
        List<String> urls = new ArrayList<>();
        if (category == null) {
            return urls;
        }
        List<String> cats = "all".equals(category) ? categories()
                : categories().contains(category) ? List.of(category) : List.of();
        for (String cat : cats) {
            File[] files = new File(imagesDir, cat).listFiles(File::isFile);
            if (files == null) {
                continue;
            }
            Arrays.sort(files);
            for (File f : files) {
                urls.add(baseUrl + "images/" + encode(cat) + "/" + encode(f.getName()));
            }
        }
        return urls;
    }

    private void serveImage(HttpExchange exchange, String rest) throws IOException {
        String[] parts = rest.split("/", -1);
        if (parts.length != 2 || !safeSegment(parts[0]) || !safeSegment(parts[1])) {
            send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        File file = new File(new File(imagesDir, parts[0]), parts[1]);
        if (!file.isFile()) {
            send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String lower = parts[1].toLowerCase();
        String type = lower.endsWith(".png") ? "image/png"
                : lower.endsWith(".jpg") || lower.endsWith(".jpeg") ? "image/jpeg" : "application/octet-stream";
        send(exchange, 200, type, Files.readAllBytes(file.toPath()));
    }

    private static boolean safeSegment(String s) {
        return !s.isEmpty() && !s.equals(".") && !s.equals("..") && !s.contains("\\") && !s.contains("\0");
    }

    private static String queryParam(HttpExchange exchange, String name) {
        String query = exchange.getRequestURI().getRawQuery();
        if (query == null) {
            return null;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            if (URLDecoder.decode(key, StandardCharsets.UTF_8).equals(name)) {
                return eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            }
        }
        return null;
    }

    private static String encode(String segment) {
        return URLEncoder.encode(segment, StandardCharsets.UTF_8).replace("+", "%20");
    }

    private void sendJson(HttpExchange exchange, List<String> value) throws IOException {
        send(exchange, 200, "application/json", gson.toJson(value).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
    }
}
