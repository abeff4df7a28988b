// Stand-in for the app-grid backend (backend.example), a server not had here. It listens on loopback
// only: service/GetAppGrid.php answers the apps of apps.json beside this file, with the icons of
// icons/ that it serves itself; service/SaveAppCount.php counts the installs of the package sent.
package example.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

public class AppGridServer {

    private final File folder;
    private final HttpServer server;
    private final Map<String, Integer> installs = new HashMap<>();
    private volatile int gridRequests;

    /** Starts on a free loopback port, serving the data in folder (stubs/example/backend). */
    public AppGridServer(File folder) throws IOException {
        this.folder = folder;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/service/GetAppGrid.php", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                gridRequests++;
                answer(exchange, "application/json", appGrid().getBytes(StandardCharsets.UTF_8));
            }
        });
        server.createContext("/service/SaveAppCount.php", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String packageName = packageName(exchange);
                int count;
                synchronized (installs) {
                    count = installs.containsKey(packageName) ? installs.get(packageName) + 1 : 1;
                    installs.put(packageName, count);
                }
                answer(exchange, "text/plain", String.valueOf(count).getBytes(StandardCharsets.UTF_8));
            }
        });
        server.createContext("/icons/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                File icon = new File(folder, "icons/" + new File(exchange.getRequestURI().getPath()).getName());
                if (icon.isFile()) {
                    answer(exchange, "image/png", Files.readAllBytes(icon.toPath()));
                } else {
                    exchange.sendResponseHeaders(404, -1);
                    exchange.close();
                }
            }
        });
        server.start();
    }

    /** Scheme, host and port to put in place of https://backend.example. */
    public String url() {
        return "http://" + server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort();
    }

    public int gridRequests() {
        return gridRequests;
    }

    public int installs(String packageName) {
        synchronized (installs) {
            return installs.containsKey(packageName) ? installs.get(packageName) : 0;
        }
    }

    public void stop() {
        server.stop(0);
    }

    /** apps.json with each icon's file name turned into this server's URL for it. */
    private String appGrid() throws IOException {
        try {
            JSONObject grid = new JSONObject(new String(Files.readAllBytes(new File(folder, "apps.json").toPath()), StandardCharsets.UTF_8));
            JSONArray apps = grid.optJSONArray("data");
            for (int i = 0; apps != null && i < apps.length(); i++) {
                JSONObject app = apps.getJSONObject(i);
                app.put("appIcon", url() + "/icons/" + app.getString("appIcon"));
            }
            return grid.toString();
        } catch (org.json.JSONException e) {
            throw new IOException(e);
        }
    }

    private static String packageName(HttpExchange exchange) {
        String query = exchange.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            if (pair.startsWith("packageName=")) {
                return URLDecoder.decode(pair.substring("packageName=".length()), StandardCharsets.UTF_8);
            }
        }
        return "";
    }

    private static void answer(HttpExchange exchange, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
