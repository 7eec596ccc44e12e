package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the promo server behind MobDashClient and for the page that GoogleClient checks
 * (neither is reachable here). It serves a data folder over HTTP on loopback:
 * GET /themes?package_name=P gives themes/P.json, GET /ads?package_name=P&type=T gives
 * ads/P-T.json, GET /imghp gives 200, and any other path the file under the folder (the images);
 * what is not stored gives 404.
 */
public class PromoServer {
    private final HttpServer server;

    public PromoServer(int port, final File data) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String path = exchange.getRequestURI().getPath();
                Map<String, String> query = parseQuery(exchange.getRequestURI().getQuery());
                File file;
                if (path.equals("/imghp")) {
                    send(exchange, 200, new byte[0]);
                    return;
                } else if (path.equals("/themes")) {
                    file = new File(data, "themes/" + query.get("package_name") + ".json");
                } else if (path.equals("/ads")) {
                    file = new File(data, "ads/" + query.get("package_name") + "-" + query.get("type") + ".json");
                } else {
                    file = new File(data, path);
                }
                if (file.isFile()) {
                    send(exchange, 200, Files.readAllBytes(file.toPath()));
                } else {
                    send(exchange, 404, new byte[0]);
                }
            }
        });
        server.start();
    }

    /**
     * Starts the server on the port of the setting "promo.port" (8765 by default: the port that the
     * sample data and the app's settings "mobdash.url" and "google.url" name in the build), serving
     * the folder of the setting "promo.data" (stubs/data by default).
     */
    public static PromoServer startForApp() throws IOException {
        return new PromoServer(Integer.getInteger("promo.port", 8765), new File(System.getProperty("promo.data", "stubs/data")));
    }

    public void stop() {
        server.stop(0);
    }

    private static Map<String, String> parseQuery(String query) {
        Map<String, String> values = new HashMap<>();
        if (query != null) {
            for (String pair : query.split("&")) {
                int equals = pair.indexOf('=');
                if (equals > 0) {
                    values.put(pair.substring(0, equals), pair.substring(equals + 1));
                }
            }
        }
        return values;
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}
