package stub.server;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

/**
 * Stand-in for the app's API server (not available here): a small HTTP server on 127.0.0.1 that
 * answers the endpoints the repositories call from in-memory state built from the requests.
 * Requests are form or multipart POSTs; answers are {"code":200,"msg":"ok","data":...}, or a
 * non-200 code with the reason in msg. Uploaded files are kept and served under /files/.
 */
public class ApiServer {

    /** The system property the app reads its base URL from. */
    public static final String BASE_URL_PROPERTY = "api.base.url";

    /** An endpoint: returns the answer's data, or throws Fail. */
    public interface Endpoint {
        Object handle(Request request) throws Fail;
    }

    /** A refused request: its code and reason go back to the app. */
    public static class Fail extends Exception {
        final int code;

        public Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** An uploaded file. */
    public static class Upload {
        public final String fileName;
        public final byte[] bytes;

        Upload(String fileName, byte[] bytes) {
            this.fileName = fileName;
            this.bytes = bytes;
        }
    }

    /** A request's form fields and files. */
    public static class Request {
        public final Map<String, String> fields = new HashMap<>();
        public final Map<String, Upload> files = new HashMap<>();

        public String get(String name) {
            return fields.get(name);
        }

        public String require(String name) throws Fail {
            String value = fields.get(name);
            if (value == null || value.isEmpty()) {
                throw new Fail(400, "缺少参数 " + name);
            }
            return value;
        }

        public int getInt(String name, int defValue) {
            String value = fields.get(name);
            try {
                return value == null ? defValue : Integer.parseInt(value);
            } catch (NumberFormatException e) {
                return defValue;
            }
        }
    }

    private static final Gson GSON = new Gson();

    private final HttpServer http;
    private final Map<String, Endpoint> routes = new ConcurrentHashMap<>();
    private final Map<String, Upload> stored = new ConcurrentHashMap<>();
    public final ServerState state = new ServerState();

    private ApiServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.setExecutor(Executors.newFixedThreadPool(4));
        http.createContext("/", this::serve);
    }

    /** Starts a server with every area's endpoints and points the app at it. */
    public static ApiServer start() throws IOException {
        ApiServer server = new ApiServer();
        SocialApi.register(server);
        DynamicApi.register(server);
        UserApi.register(server);
        ReportApi.register(server);
        ProfileApi.register(server);
        LoginApi.register(server);
        SettingApi.register(server);
        GoodsApi.register(server);
        GameApi.register(server);
        MessageApi.register(server);
        server.http.start();
        System.setProperty(BASE_URL_PROPERTY, server.baseUrl());
        return server;
    }

    public void stop() {
        http.stop(0);
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void route(String path, Endpoint endpoint) {
        routes.put(path, endpoint);
    }

    /** Keeps an uploaded file (and a picture's pixel size) and returns the URL it is served at. */
    public String store(Upload upload) {
        String name = state.nextId() + "_" + upload.fileName;
        stored.put(name, upload);
        String url = baseUrl() + "files/" + name;
        try {
            java.awt.image.BufferedImage picture = javax.imageio.ImageIO.read(new java.io.ByteArrayInputStream(upload.bytes));
            if (picture != null) {
                state.pictureSizes.put(url, new int[]{picture.getWidth(), picture.getHeight()});
            }
        } catch (IOException e) {
            // not a picture: no size
        }
        return url;
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        try {
            if (path.startsWith("files/")) {
                Upload file = stored.get(path.substring("files/".length()));
                if (file == null) {
                    send(exchange, 404, new byte[0]);
                } else {
                    send(exchange, 200, file.bytes);
                }
                return;
            }
            Map<String, Object> answer = new LinkedHashMap<>();
            Endpoint endpoint = routes.get(path);
            if (endpoint == null) {
                answer.put("code", 404);
                answer.put("msg", "no such endpoint: " + path);
            } else {
                try {
                    Object data = endpoint.handle(parse(exchange));
                    answer.put("code", 200);
                    answer.put("msg", "ok");
                    answer.put("data", data == null ? new HashMap<>() : data);
                } catch (Fail fail) {
                    answer.put("code", fail.code);
                    answer.put("msg", fail.getMessage());
                }
            }
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            send(exchange, 200, GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            send(exchange, 500, String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Request parse(HttpExchange exchange) throws IOException {
        Request request = new Request();
        byte[] body = readAll(exchange.getRequestBody());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            Multipart.parse(body, type.substring(type.indexOf("boundary=") + 9), request);
        } else {
            String query = new String(body, StandardCharsets.UTF_8);
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    request.fields.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                            URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return request;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** multipart/form-data bodies: text parts become fields, parts with a file name become files. */
    static class Multipart {
        static void parse(byte[] body, String boundary, Request request) {
            byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            int start = indexOf(body, delimiter, 0);
            while (start >= 0) {
                int headerStart = start + delimiter.length + 2;
                int next = indexOf(body, delimiter, headerStart);
                if (next < 0 || headerStart >= body.length) {
                    break;
                }
                int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headerStart);
                String headers = new String(body, headerStart, headerEnd - headerStart, StandardCharsets.UTF_8);
                byte[] content = java.util.Arrays.copyOfRange(body, headerEnd + 4, next - 2);
                String name = attribute(headers, "name");
                String fileName = attribute(headers, "filename");
                if (fileName != null) {
                    request.files.put(name, new Upload(fileName, content));
                } else if (name != null) {
                    request.fields.put(name, new String(content, StandardCharsets.UTF_8));
                }
                start = next;
            }
        }

        private static String attribute(String headers, String key) {
            int i = headers.indexOf(key + "=\"");
            if (i < 0) {
                return null;
            }
            int from = i + key.length() + 2;
            return headers.substring(from, headers.indexOf('"', from));
        }

        private static int indexOf(byte[] data, byte[] pattern, int from) {
            outer:
            for (int i = from; i <= data.length - pattern.length; i++) {
                for (int j = 0; j < pattern.length; j++) {
                    if (data[i + j] != pattern[j]) {
                        continue outer;
                    }
                }
                return i;
            }
            return -1;
        }
    }
}
