// Stand-in for the app's servers (theme store, A/B test center, remote config, version check, downloads, ...): a small local HTTP server.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

/**
 * The stand-in server: plays the app's servers on 127.0.0.1 from data files.
 *
 * <p>Use: {@code String base = new StandinServer().start(0);} (0 = a free port) gives e.g.
 * "http://127.0.0.1:41234"; point the app's host fields at it (or set the system property "app.server" before the
 * classes holding them load); {@code stop()} ends it. {@code main()} runs it by hand on port 8090 (the app's default
 * "app.server" is http://localhost:8090).
 *
 * <p>How a request maps to a file. Data live in stubs/standin/data/ (or the folder named by the system property
 * "standin.data"). For a request path /a/b/c with query k1=v1&k2=v2, the first existing file of:
 * <ol>
 *   <li>data/a/b/c__k1=v1.json, data/a/b/c__k2=v2.json (one per query parameter, in request order)</li>
 *   <li>data/a/b/c.json</li>
 *   <li>data/a/b/c (any file, sent as it is: images, zips, ...)</li>
 * </ol>
 * is sent with status 200 (content type from the extension; in a .json file, http://localhost:8090 becomes this
 * server's own address); otherwise 404. So the theme store's
 * /launcherzthemestore/rest/store/module/{id}?pageId=n is data/launcherzthemestore/rest/store/module/{id}__pageId=n.json,
 * and the A/B test center's /abtestcenter/ab?sid=901 is data/abtestcenter/ab__sid=901.json.
 *
 * <p>Endpoints that need code (uploads, echoes): register an {@link Endpoint} for a path prefix with
 * {@link #route(String, Endpoint)}, in the static block below (for everyone) or from a test. The longest matching
 * prefix wins; an endpoint that returns null falls back to the files.
 *
 * <p>Built-in data: the A/B test center (sids 901, 952, 994), the remote config (/remoteconfig/configs) and the
 * version check (/version/check).
 */
public class StandinServer {

    /** One request as an endpoint sees it. */
    public static class Request {
        public final String method;
        public final String path;
        public final Map<String, String> query;
        public final byte[] body;
        /** The Host header, for answers that name the server's own URLs. */
        public String host;

        Request(String method, String path, Map<String, String> query, byte[] body) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.body = body;
        }
    }

    /** An answer: status, content type, body. */
    public static class Reply {
        public final int status;
        public final String contentType;
        public final byte[] body;
        /** Extra response headers (e.g. ETag). */
        public final Map<String, String> headers = new LinkedHashMap<>();

        public Reply(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        public static Reply json(String json) {
            try {
                return new Reply(200, "application/json; charset=utf-8", json.getBytes("UTF-8"));
            } catch (UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Code behind a path prefix; null falls back to the data files. */
    public interface Endpoint {
        Reply serve(Request request) throws IOException;
    }

    private static final Map<String, Endpoint> ROUTES = new ConcurrentHashMap<>();

    static {
        // built-in endpoints that need code go here: route("/some/prefix", request -> ...);
        PhotoFilterEndpoints.register();
    }

    public static void route(String pathPrefix, Endpoint endpoint) {
        ROUTES.put(pathPrefix, endpoint);
    }

    private HttpServer server;

    /** Starts on 127.0.0.1:port (0 = a free port) and returns the base URL, without a trailing slash. */
    public synchronized String start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    public static File dataDir() {
        return new File(System.getProperty("standin.data", "stubs/standin/data"));
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            Request request = new Request(exchange.getRequestMethod(), exchange.getRequestURI().getPath(),
                    parseQuery(exchange.getRequestURI().getRawQuery()), readAll(exchange.getRequestBody()));
            request.host = exchange.getRequestHeaders().getFirst("Host");
            Reply reply = null;
            Endpoint endpoint = findEndpoint(request.path);
            if (endpoint != null) {
                reply = endpoint.serve(request);
            }
            if (reply == null) {
                reply = serveFile(request);
            }
            exchange.getResponseHeaders().set("Content-Type", reply.contentType);
            for (Map.Entry<String, String> header : reply.headers.entrySet()) {
                exchange.getResponseHeaders().set(header.getKey(), header.getValue());
            }
            exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
            if (reply.body.length > 0) {
                OutputStream out = exchange.getResponseBody();
                out.write(reply.body);
                out.close();
            }
        } catch (Exception e) {
            byte[] msg = String.valueOf(e).getBytes("UTF-8");
            exchange.sendResponseHeaders(500, msg.length);
            exchange.getResponseBody().write(msg);
        } finally {
            exchange.close();
        }
    }

    private static Endpoint findEndpoint(String path) {
        String best = null;
        for (String prefix : ROUTES.keySet()) {
            if (path.startsWith(prefix) && (best == null || prefix.length() > best.length())) {
                best = prefix;
            }
        }
        return best == null ? null : ROUTES.get(best);
    }

    /** The file a request maps to (see the class comment), or null. */
    public static File findFile(String path, Map<String, String> query) {
        File base = new File(dataDir(), path.replaceAll("^/+", ""));
        for (Map.Entry<String, String> entry : query.entrySet()) {
            File candidate = new File(base.getPath() + "__" + entry.getKey() + "=" + entry.getValue() + ".json");
            if (candidate.isFile()) {
                return candidate;
            }
        }
        File json = new File(base.getPath() + ".json");
        if (json.isFile()) {
            return json;
        }
        return base.isFile() ? base : null;
    }

    private static Reply serveFile(Request request) throws IOException {
        File file = findFile(request.path, request.query);
        if (file == null) {
            return new Reply(404, "text/plain", ("no data for " + request.path).getBytes("UTF-8"));
        }
        byte[] body = Files.readAllBytes(file.toPath());
        if (file.getName().endsWith(".json") && request.host != null) {
            // The data name the app's default server; the answer names this one, whatever its port
            body = new String(body, "UTF-8").replace("http://localhost:8090", "http://" + request.host).getBytes("UTF-8");
        }
        return new Reply(200, contentType(file.getName()), body);
    }

    private static String contentType(String name) {
        if (name.endsWith(".json")) return "application/json; charset=utf-8";
        if (name.endsWith(".png")) return "image/png";
        if (name.endsWith(".jpg") || name.endsWith(".jpeg")) return "image/jpeg";
        if (name.endsWith(".mp4")) return "video/mp4";
        if (name.endsWith(".zip")) return "application/zip";
        return "application/octet-stream";
    }

    private static Map<String, String> parseQuery(String raw) throws UnsupportedEncodingException {
        Map<String, String> query = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) {
            return query;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            query.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
        return query;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8090;
        System.out.println("stand-in server at " + new StandinServer().start(port) + ", data " + dataDir().getAbsolutePath());
    }
}
