// Stand-in for the app's back-end and for Firebase's servers (neither is served here): a small local HTTP server
// that answers from stubs/backend/data.json. It is a working replacement, not a rebuild of the real back-end.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.UUID;

/**
 * Serves, at the address of the setting "backend.url": POST /terabyte_xxvi_video_player.php (form field token:
 * the configuration the data file holds for that package, 404 for an unknown one), and the Firebase replacements'
 * data: GET /firebase/database[/path].json, GET /firebase/remoteconfig.json, POST /firebase/installations and
 * POST /firebase/topics/&lt;topic&gt;.
 */
public class BackendServer {
    private final HttpServer server;
    private final JSONObject data;

    private BackendServer(HttpServer server, JSONObject data) {
        this.server = server;
        this.data = data;
    }

    /** Starts the server on the address of "backend.url" (default http://127.0.0.1:8089/). */
    public static BackendServer start() {
        try {
            URL url = new URL(System.getProperty("backend.url", "http://127.0.0.1:8089/"));
            JSONObject data = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/backend/data.json")), StandardCharsets.UTF_8));
            HttpServer http = HttpServer.create(new InetSocketAddress(url.getHost(), url.getPort()), 0);
            BackendServer backend = new BackendServer(http, data);
            http.createContext("/", backend::handle);
            http.start();
            return backend;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        JSONObject firebase = data.optJSONObject("firebase");
        Object answer = null;
        if (path.equals("/terabyte_xxvi_video_player.php")) {
            String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            for (String field : form.split("&")) {
                if (field.startsWith("token=")) {
                    answer = data.optJSONObject("apps").opt(URLDecoder.decode(field.substring(6), "UTF-8"));
                }
            }
        } else if (path.startsWith("/firebase/database") && path.endsWith(".json")) {
            answer = firebase.opt("database");
            for (String key : path.substring(18, path.length() - 5).split("/")) {
                if (!key.isEmpty() && answer != null) {
                    answer = answer instanceof JSONObject ? ((JSONObject) answer).opt(key) : null;
                }
            }
            if (answer == null) {
                answer = JSONObject.NULL;
            }
        } else if (path.equals("/firebase/remoteconfig.json")) {
            answer = firebase.opt("remoteconfig");
        } else if (path.equals("/firebase/installations")) {
            answer = "{\"token\":\"" + UUID.randomUUID() + "\"}";
        } else if (path.startsWith("/firebase/topics/")) {
            answer = "{\"topic\":" + JSONObject.quote(path.substring(17)) + "}";
        }
        if (answer == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Runs the server until the process is killed. */
    public static void main(String[] args) {
        start();
        System.out.println("Back-end stand-in on " + System.getProperty("backend.url", "http://127.0.0.1:8089/"));
    }
}
