/*
 * A stand-in of the app's backend for running and testing here.
 * The real server is not available; this one serves the calls the app's screens make at
 * /api/<name>, keeps its state in memory (loaded fresh from seed.json at every start) and serves
 * the seeded images at /img/<file> and uploaded ones at /upload/<file>.
 *
 * Reply envelope (what the app parses into BaseBean):
 *   {"success":true|false,"data":"<JSON text as a JSON string>","error_msg":"..."}
 */
package backend;

import com.alibaba.fastjson.JSON;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Runs a local HTTP server that answers the app's calls from an in-memory Store and serves image
 * files. The static block fills ROUTES from the three API classes before any request arrives.
 * handleApi looks the call name up there, parses parameters with Req.parse and runs the handler
 * while holding the Store's lock, so handlers never run at the same time. It then wraps the result
 * or the Fail message in the reply envelope and turns any other runtime exception into a generic
 * internal-error message. start and stop are synchronized and check server, so a second start does
 * nothing. url builds addresses from the port that start records, so it gives port 0 before the
 * server has started. handleFile serves only plain file names from the image or upload directory.
 */
public final class BackendServer {

    /** One API call: returns the reply's data (a JSON object/array, or JSON text), or throws Fail. */
    interface Api {
        Object call(Store s, Req q);
    }

    /** A business failure: success=false with this Chinese message. */
    static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;

        Fail(String msg) {
            super(msg);
        }
    }

    private static final Map<String, Api> ROUTES = new HashMap<>();

    static {
        AccountApi.register(ROUTES);
        HouseApi.register(ROUTES);
        CmsApi.register(ROUTES);
    }

    private static HttpServer server;
    private static ExecutorService pool;
    private static Store store;
    private static int port;

    private BackendServer() {
    }

    public static void main(String[] args) throws InterruptedException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 8023);
        Runtime.getRuntime().addShutdownHook(new Thread(BackendServer::stop));
        System.out.println("backend listening on http://127.0.0.1:" + port + "/api/");
        Thread.currentThread().join();
    }

    /** Starts the server on 127.0.0.1:port with state loaded from the seed; no-op when running. */
    public static synchronized void start(int p) {
        if (server != null) {
            return;
        }
        try {
            Path dir = backendDir();
            Path uploads = Files.createTempDirectory("backend-upload");
            store = new Store(dir.resolve("seed.json"), uploads);
            HttpServer srv = HttpServer.create(new InetSocketAddress("127.0.0.1", p), 0);
            srv.createContext("/api/", BackendServer::handleApi);
            srv.createContext("/img/", ex -> handleFile(ex, dir.resolve("img")));
            srv.createContext("/upload/", ex -> handleFile(ex, uploads));
            pool = Executors.newFixedThreadPool(4);
            srv.setExecutor(pool);
            srv.start();
            port = srv.getAddress().getPort();
            server = srv;
        } catch (IOException e) {
            throw new IllegalStateException("backend could not start on port " + p, e);
        }
    }

    /** Stops the server and drops its state and uploads. */
    public static synchronized void stop() {
        if (server == null) {
            return;
        }
        server.stop(0);
        pool.shutdownNow();
        server = null;
        try (var files = Files.walk(store.uploadDir)) {
            files.sorted(Comparator.reverseOrder()).forEach(f -> f.toFile().delete());
        } catch (IOException ignored) {
            // a leftover temp directory does no harm
        }
        store = null;
    }

    static Path backendDir() {
        return Paths.get(System.getProperty("backend.dir", "stubs/backend")).toAbsolutePath();
    }

    /** Absolute URL of a stored image path such as img/house1.png or upload/up1.jpg ("" stays ""). */
    static String url(String path) {
        if (path == null || path.isEmpty() || path.startsWith("http")) {
            return path == null ? "" : path;
        }
        return "http://127.0.0.1:" + port + "/" + path;
    }

    // ---------------------------------------------------------------- request handling

    private static void handleApi(HttpExchange ex) throws IOException {
        try (ex) {
            String name = ex.getRequestURI().getPath().substring("/api/".length());
            Api api = ROUTES.get(name);
            if (api == null) {
                send(ex, 404, "text/plain; charset=utf-8", ("unknown call " + name).getBytes(StandardCharsets.UTF_8));
                return;
            }
            Map<String, Object> env = new java.util.LinkedHashMap<>();
            try {
                Req q = Req.parse(ex);
                Store st = store;
                Object data;
                synchronized (st) {
                    data = api.call(st, q);
                }
                env.put("success", true);
                env.put("data", data instanceof String ? data : JSON.toJSONString(data));
                env.put("error_msg", "");
            } catch (Fail f) {
                env.put("success", false);
                env.put("data", "");
                env.put("error_msg", f.getMessage());
            } catch (RuntimeException e) {
                e.printStackTrace();
                env.put("success", false);
                env.put("data", "");
                env.put("error_msg", "服务器内部错误");
            }
            send(ex, 200, "application/json; charset=utf-8", JSON.toJSONString(env).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void handleFile(HttpExchange ex, Path dir) throws IOException {
        try (ex) {
            String path = ex.getRequestURI().getPath();
            String file = path.substring(path.indexOf('/', 1) + 1);
            Path f = dir.resolve(file);
            if (!file.matches("[A-Za-z0-9.-]+") || file.startsWith(".") || !Files.isRegularFile(f)) {
                send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
                return;
            }
            byte[] bytes = Files.readAllBytes(f);
            send(ex, 200, imageType(bytes), bytes);
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = "HEAD".equals(ex.getRequestMethod());
        ex.sendResponseHeaders(status, head ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            if (!head) {
                out.write(body);
            }
        }
    }

    /** Content type from the file's first bytes. */
    static String imageType(byte[] b) {
        if (b.length > 3 && (b[0] & 0xff) == 0x89 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G') {
            return "image/png";
        }
        if (b.length > 2 && (b[0] & 0xff) == 0xff && (b[1] & 0xff) == 0xd8) {
            return "image/jpeg";
        }
        if (b.length > 3 && b[0] == 'G' && b[1] == 'I' && b[2] == 'F') {
            return "image/gif";
        }
        return "application/octet-stream";
    }

    /** The parameters of one call: query string, form body and multipart parts (files apart). */
    static final class Req {
        final Map<String, String> params = new HashMap<>();
        final Map<String, byte[]> files = new HashMap<>();

        /** The value, or "" when absent or empty (the app sends a null value as empty). */
        String s(String name) {
            String v = params.get(name);
            return v == null ? "" : v;
        }

        /** A required value. */
        String need(String name) {
            String v = s(name);
            if (v.trim().isEmpty()) {
                throw new Fail("缺少参数: " + name);
            }
            return v;
        }

        /** A whole number, or def when absent. */
        int num(String name, int def) {
            String v = s(name).trim();
            if (v.isEmpty()) {
                return def;
            }
            try {
                return Integer.parseInt(v);
            } catch (NumberFormatException e) {
                throw new Fail("参数格式错误: " + name);
            }
        }

        static Req parse(HttpExchange ex) throws IOException {
            Req q = new Req();
            q.form(ex.getRequestURI().getRawQuery());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            byte[] body;
            try (InputStream in = ex.getRequestBody()) {
                body = in.readAllBytes();
            }
            if (type != null && type.toLowerCase().startsWith("multipart/form-data")) {
                Matcher m = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(type);
                if (m.find()) {
                    q.multipart(body, m.group(1));
                }
            } else if (body.length > 0) {
                q.form(new String(body, StandardCharsets.UTF_8));
            }
            return q;
        }

        private void form(String raw) {
            if (raw == null || raw.isEmpty()) {
                return;
            }
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String k = eq < 0 ? pair : pair.substring(0, eq);
                String v = eq < 0 ? "" : pair.substring(eq + 1);
                if (!k.isEmpty()) {
                    params.put(decode(k), decode(v));
                }
            }
        }

        private static String decode(String s) {
            try {
                return URLDecoder.decode(s, StandardCharsets.UTF_8);
            } catch (IllegalArgumentException e) {
                return s;
            }
        }

        private static final Pattern NAME = Pattern.compile("\\bname=\"([^\"]*)\"");
        private static final Pattern FILENAME = Pattern.compile("\\bfilename=\"([^\"]*)\"");

        private void multipart(byte[] body, String boundary) {
            byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
            int pos = indexOf(body, delim, 0);
            while (pos >= 0) {
                int start = pos + delim.length + 2; // skip the CRLF (or "--" on the last one)
                int next = indexOf(body, delim, start);
                int headEnd = indexOf(body, blank, start);
                if (next < 0 || headEnd < 0 || headEnd > next) {
                    break;
                }
                String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
                byte[] content = Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, next - 2));
                Matcher n = NAME.matcher(head);
                if (n.find()) {
                    if (FILENAME.matcher(head).find()) {
                        if (content.length > 0) {
                            files.put(n.group(1), content);
                        }
                    } else {
                        params.put(n.group(1), new String(content, StandardCharsets.UTF_8));
                    }
                }
                pos = next;
            }
        }

        private static int indexOf(byte[] data, byte[] pat, int from) {
            outer:
            for (int i = Math.max(0, from); i <= data.length - pat.length; i++) {
                for (int j = 0; j < pat.length; j++) {
                    if (data[i + j] != pat[j]) {
                        continue outer;
                    }
                }
                return i;
            }
            return -1;
        }
    }
}
