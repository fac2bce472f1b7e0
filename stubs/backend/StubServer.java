/*
 * Stand-in for the college backend, which can't be had: a small working HTTP JSON server on this
 * machine. It keeps its data in backend/seed.json and answers the endpoints the app calls, with
 * the keys the app sends, by filtering, paging and per-user state over that data.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

/**
 * Envelope {"code":200,"msg":"success","data":...}; business errors keep HTTP 200 with another
 * code and null data; an unknown path is HTTP 404. The user is found by the "token" header.
 */
public final class StubServer {

    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private static StubServer instance;
    private static int lastPort;

    private final HttpServer http;
    private final Map<String, Route> routes = new HashMap<>();
    private JsonObject seed;

    private StubServer(InetSocketAddress address) throws IOException {
        http = HttpServer.create(address, 0);
        http.createContext("/", this::serve);
        seed = loadSeed();
        CatalogRoutes.register(this);
        LiveRoutes.register(this);
        HomeRoutes.register(this);
        SearchRoutes.register(this);
        TeacherRoutes.register(this);
        ContentListRoutes.register(this);
        CommentRoutes.register(this);
        SectionRoutes.register(this);
        LiveCourseRoutes.register(this);
        MessageRoutes.register(this);
        CoursePageRoutes.register(this);
        CommunityRoutes.register(this);
        PlatformRoutes.register(this);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        StubServer server = new StubServer(new InetSocketAddress(port));
        server.http.start();
        System.out.println("Stub backend at http://127.0.0.1:" + port + "/");
    }

    /**
     * Starts the one server of this JVM on 127.0.0.1 (the port of an earlier run if it is free)
     * and points the app's "api.base.url" at it.
     */
    public static synchronized void startForTests() {
        if (instance == null) {
            try {
                InetAddress host = InetAddress.getLoopbackAddress();
                try {
                    instance = new StubServer(new InetSocketAddress(host, lastPort));
                } catch (IOException busy) {
                    instance = new StubServer(new InetSocketAddress(host, 0));
                }
            } catch (IOException e) {
                throw new IllegalStateException("stub server did not start", e);
            }
            instance.http.start();
            lastPort = instance.http.getAddress().getPort();
        }
        System.setProperty("api.base.url", "http://127.0.0.1:" + lastPort + "/");
    }

    /** Puts the data back to the seed's state. */
    public static synchronized void reset() {
        if (instance != null) {
            synchronized (instance) {
                instance.seed = loadSeed();
            }
        }
    }

    /** Changes the data in place (a test's own change, e.g. moving a live in time); reset() undoes it. */
    public static synchronized void edit(Consumer<JsonObject> change) {
        synchronized (instance) {
            change.accept(instance.seed);
        }
    }

    public static synchronized void stop() {
        if (instance != null) {
            instance.http.stop(0);
            instance = null;
        }
    }

    /** Serves path (relative to the root, no leading slash) with the route. */
    public void route(String path, Route route) {
        routes.put(normalise(path), route);
    }

    /** The seed user whose token the request carries in its "token" header, or null. */
    public JsonObject currentUser(HttpExchange exchange) {
        String token = exchange.getRequestHeaders().getFirst("token");
        if (token == null || token.isEmpty()) {
            return null;
        }
        for (JsonElement user : seed.getAsJsonArray("users")) {
            if (token.equals(user.getAsJsonObject().get("token").getAsString())) {
                return user.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject loadSeed() {
        InputStream in = StubServer.class.getResourceAsStream("seed.json");
        if (in == null) {
            throw new IllegalStateException("backend/seed.json is not on the classpath");
        }
        try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    static String normalise(String path) {
        return path.replaceAll("/{2,}", "/").replaceAll("^/|/$", "");
    }

    private synchronized void serve(HttpExchange exchange) throws IOException {
        JsonObject envelope = new JsonObject();
        int status = 200;
        Route route = routes.get(normalise(exchange.getRequestURI().getPath()));
        try {
            if (route == null) {
                throw new Request.Failure(404, "接口不存在");
            }
            JsonObject params = readParams(exchange);
            Object data = route.handle(new Request(params, seed, currentUser(exchange)));
            envelope.addProperty("code", 200);
            envelope.addProperty("msg", "success");
            envelope.add("data", GSON.toJsonTree(data));
        } catch (Request.Failure failure) {
            status = failure.code == 404 ? 404 : 200;
            envelope.addProperty("code", failure.code);
            envelope.addProperty("msg", failure.getMessage());
            envelope.add("data", null);
        } catch (RuntimeException e) {
            e.printStackTrace();
            status = 500;
            envelope.addProperty("code", 500);
            envelope.addProperty("msg", "服务器错误：" + e);
            envelope.add("data", null);
        }
        byte[] body = GSON.toJson(envelope).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Query string parameters, then the fields of a JSON object body. */
    private static JsonObject readParams(HttpExchange exchange) throws IOException {
        JsonObject params = new JsonObject();
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                params.addProperty(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            }
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (InputStream in = exchange.getRequestBody()) {
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
        }
        String body = new String(bytes.toByteArray(), StandardCharsets.UTF_8).trim();
        if (!body.isEmpty()) {
            JsonElement json;
            try {
                json = JsonParser.parseString(body);
            } catch (RuntimeException e) {
                throw new Request.Failure(400, "请求体不是JSON");
            }
            if (!json.isJsonObject()) {
                throw new Request.Failure(400, "请求体不是JSON对象");
            }
            for (Map.Entry<String, JsonElement> entry : json.getAsJsonObject().entrySet()) {
                params.add(entry.getKey(), entry.getValue());
            }
        }
        return params;
    }
}
