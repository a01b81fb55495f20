// Stand-in for the question-answering platform's HTTP API (the hosts in stubs/hosts): a small working
// server on 127.0.0.1 that keeps its state in memory, seeded from data.json, and answers each path the
// app calls in the platform's envelope {"ResultType", "Message", "AppendData"}.
package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.Executors;

public final class StandInServer {

    /** One path's work: returns the reply's AppendData, or throws Fail for a ResultType 1 reply. */
    interface Api {
        Object handle(Req req) throws Fail;
    }

    /** Wrong input: the reply gets ResultType 1 and this message. */
    static final class Fail extends Exception {
        Fail(String message) {
            super(message);
        }
    }

    /** A stored upload: who sent it, the name it had, where it lies and the URL it is served under. */
    public record Upload(String uid, String fileName, Path path, String url) {
    }

    /** One request: its fields (query string and body) and its files. */
    static final class Req {
        final String method;
        final String path;
        final String host;
        final Map<String, String> fields = new LinkedHashMap<>();
        final Map<String, Upload> files = new LinkedHashMap<>();
        /** The reply's Message on success; a path may set its own. */
        String message = "成功";

        Req(String method, String path, String host) {
            this.method = method;
            this.path = path;
            this.host = host;
        }

        String get(String name) {
            String v = fields.get(name);
            return v == null ? "" : v.trim();
        }

        String need(String name) throws Fail {
            String v = get(name);
            if (v.isEmpty()) {
                throw new Fail("缺少参数 " + name);
            }
            return v;
        }

        /** The teacher whose UserIdStr came as uid. */
        Teacher teacher() throws Fail {
            Teacher t = byUid(need("uid"));
            if (t == null) {
                throw new Fail("用户不存在，请重新登录");
            }
            return t;
        }

        /** The absolute URL of a file stored under the given name, on the host the request came to. */
        String fileUrl(String name) {
            return "http://" + (host == null ? "127.0.0.1" : host) + "/files/" + name;
        }
    }

    private static final Map<String, Api> ROUTES = new LinkedHashMap<>();
    private static final List<Runnable> RESETS = new ArrayList<>();
    static {
        Account.register(ROUTES);
        Find.register(ROUTES);
        Shifts.register(ROUTES);
        Bookings.register(ROUTES);
        Whiteboard.register(ROUTES);
        Questions.register(ROUTES);
        Duty.register(ROUTES);
        Mine.register(ROUTES);
        Older.register(ROUTES);
    }

    private static StandInServer running;

    // state, seeded from data.json
    static final Object LOCK = new Object();
    private static List<Teacher> teachers;
    private static JSONObject seed;
    private static JSONObject appVersion;
    private static final Map<String, String> codes = new LinkedHashMap<>();
    private static final List<Upload> uploads = new ArrayList<>();
    private static final Random random = new Random();
    private static Path fileDir;

    final HttpServer http;

    private StandInServer(HttpServer http) {
        this.http = http;
    }

    /** Starts the server once per JVM on -Dstandin.host (default 127.0.0.1), port -Dstandin.port (default 80). */
    public static synchronized StandInServer start() {
        if (running != null) {
            return running;
        }
        int port = Integer.getInteger("standin.port", 80);
        String host = System.getProperty("standin.host", "127.0.0.1");
        try {
            HttpServer http = HttpServer.create(new InetSocketAddress(host, port), 0);
            http.createContext("/", StandInServer::serve);
            http.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "standin");
                t.setDaemon(true);
                return t;
            }));
            http.start();
            running = new StandInServer(http);
        } catch (IOException e) {
            throw new IllegalStateException("stand-in server cannot listen on " + host + ":" + port, e);
        }
        log("stand-in server on http://" + host + ":" + port + "/");
        return running;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public static void main(String[] args) {
        start();
    }

    // ---- for tests

    /** The teacher record whose mobile is this (mutable: password, e-mail, easy-password flag...). */
    public static Teacher teacher(String mobile) {
        synchronized (LOCK) {
            for (Teacher t : teachers()) {
                if (t.mobile().equals(mobile)) {
                    return t;
                }
            }
            return null;
        }
    }

    /** The version /AppVersion/Get reports (the seed's is 1, the app's versionCode). */
    public static void setAppVersion(int version) {
        synchronized (LOCK) {
            teachers();
            appVersion.put("Version", String.valueOf(version));
        }
    }

    /** The verification code generated last for this phone number or e-mail address, or null. */
    public static String lastCode(String account) {
        synchronized (LOCK) {
            return codes.get(account);
        }
    }

    /** The log files /FileUpload/UploadLogPost has stored, oldest first. */
    public static List<Upload> uploadedLogs() {
        synchronized (LOCK) {
            return new ArrayList<>(uploads);
        }
    }

    /** Back to the seed: data.json reloaded, codes and uploads forgotten. */
    public static void reset() {
        synchronized (LOCK) {
            teachers = null;
            codes.clear();
            uploads.clear();
            for (Runnable module : RESETS) {
                module.run();
            }
            teachers();
        }
    }

    // ---- state, for the handlers (callers hold LOCK)

    static List<Teacher> teachers() {
        if (teachers == null) {
            Path file = Paths.get(System.getProperty("standin.data", "stubs/server/standin/data.json"));
            try {
                seed = JSON.parseObject(new String(Files.readAllBytes(file), StandardCharsets.UTF_8));
            } catch (IOException e) {
                throw new IllegalStateException("stand-in data not found: " + file.toAbsolutePath(), e);
            }
            List<Teacher> list = new ArrayList<>();
            for (Object o : seed.getJSONArray("teachers")) {
                list.add(new Teacher((JSONObject) o));
            }
            teachers = list;
            appVersion = seed.getJSONObject("appVersion");
        }
        return teachers;
    }

    static Teacher byUid(String uid) {
        for (Teacher t : teachers()) {
            if (t.uid().equals(uid)) {
                return t;
            }
        }
        return null;
    }

    /** The teacher whose mobile or e-mail is this account. */
    static Teacher byAccount(String account) {
        for (Teacher t : teachers()) {
            if (t.mobile().equals(account) || account.equalsIgnoreCase(t.email)) {
                return t;
            }
        }
        return null;
    }

    static JSONObject appVersion() {
        teachers();
        return appVersion;
    }

    /** A module's own reset, run by reset() so that the module reloads its seed. */
    static void onReset(Runnable reset) {
        RESETS.add(reset);
    }

    /** A module's own seed file beside data.json (name.json), read anew on each call. */
    static JSONObject seed(String name) {
        Path file = Paths.get(System.getProperty("standin.data", "stubs/server/standin/data.json")).resolveSibling(name + ".json");
        try {
            return JSON.parseObject(new String(Files.readAllBytes(file), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException("stand-in data not found: " + file.toAbsolutePath(), e);
        }
    }

    /** The whole of data.json as last loaded (each reset loads it anew). */
    static JSONObject seed() {
        teachers();
        return seed;
    }

    /** A new 6-digit code for this phone or e-mail; it is printed so a person can read it. */
    static String newCode(String account) {
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(account, code);
        log("verification code for " + account + ": " + code);
        return code;
    }

    /** Checks the code sent with a request against the last one generated for the account. */
    static void checkCode(String account, String code) throws Fail {
        if (code.isEmpty() || !code.equals(codes.get(account))) {
            throw new Fail("验证码错误");
        }
    }

    static void useCode(String account) {
        codes.remove(account);
    }

    /** Stores an uploaded file and returns it with the URL that serves it back. */
    static Upload store(Req req, Upload part) throws IOException {
        if (fileDir == null) {
            fileDir = Files.createDirectories(Paths.get("target", "standin-files").toAbsolutePath());
        }
        String name = System.currentTimeMillis() + "-" + random.nextInt(100000) + "-"
                + part.fileName().replaceAll("[^A-Za-z0-9._-]", "_");
        Path dest = fileDir.resolve(name);
        Files.move(part.path(), dest);
        return new Upload(req.get("uid"), part.fileName(), dest, req.fileUrl(name));
    }

    static void addLog(Upload upload) {
        uploads.add(upload);
    }

    // ---- transport

    private static void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/files/")) {
                serveFile(ex, path.substring("/files/".length()));
                return;
            }
            Req req = new Req(ex.getRequestMethod(), path, ex.getRequestHeaders().getFirst("Host"));
            parseForm(ex.getRequestURI().getRawQuery(), req);
            byte[] body = ex.getRequestBody().readAllBytes();
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.toLowerCase().startsWith("multipart/form-data")) {
                parseMultipart(body, type, req);
            } else if (body.length > 0) {
                parseForm(new String(body, StandardCharsets.UTF_8), req);
            }
            Api api = ROUTES.get(path);
            JSONObject reply = new JSONObject(true);
            int status = 200;
            if (api == null) {
                status = 404;
                reply.put("ResultType", 1);
                reply.put("Message", "未知接口");
                reply.put("AppendData", null);
            } else {
                try {
                    Object data;
                    synchronized (LOCK) {
                        data = api.handle(req);
                    }
                    reply.put("ResultType", 0);
                    reply.put("Message", req.message);
                    reply.put("AppendData", data == null ? "" : data);
                } catch (Fail f) {
                    reply.put("ResultType", 1);
                    reply.put("Message", f.getMessage());
                    reply.put("AppendData", null);
                }
            }
            log(req.method + " " + path + " " + describe(req) + " -> " + status + " "
                    + reply.get("ResultType") + " " + reply.get("Message"));
            send(ex, status, "application/json; charset=utf-8",
                    JSON.toJSONString(reply, SerializerFeature.WriteMapNullValue).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            log(ex.getRequestMethod() + " " + ex.getRequestURI() + " -> 500 " + e);
            send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void serveFile(HttpExchange ex, String name) throws IOException {
        Path file = fileDir == null || name.contains("/") || name.contains("..") ? null : fileDir.resolve(name);
        if (file == null || !Files.isRegularFile(file)) {
            log(ex.getRequestMethod() + " /files/" + name + " -> 404");
            send(ex, 404, "text/plain", new byte[0]);
            return;
        }
        log(ex.getRequestMethod() + " /files/" + name + " -> 200");
        String type = Files.probeContentType(file);
        send(ex, 200, type == null ? "application/octet-stream" : type, Files.readAllBytes(file));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static void parseForm(String text, Req req) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            req.fields.put(URLDecoder.decode(name, StandardCharsets.UTF_8),
                    URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    /** multipart/form-data: text parts become fields, file parts are written to temp files. */
    private static void parseMultipart(byte[] body, String type, Req req) throws IOException {
        String boundary = null;
        for (String p : type.split(";")) {
            p = p.trim();
            if (p.startsWith("boundary=")) {
                boundary = p.substring("boundary=".length()).replace("\"", "");
            }
        }
        if (boundary == null) {
            return;
        }
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            start += 2; // CRLF after the boundary
            int next = indexOf(body, delim, start);
            if (next < 0) {
                break;
            }
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headEnd < 0 || headEnd > next) {
                break;
            }
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, next - 2));
            String name = headerParam(head, "name");
            String fileName = headerParam(head, "filename");
            if (name != null && fileName != null) {
                Path tmp = Files.createTempFile("standin-upload", null);
                Files.write(tmp, content);
                req.files.put(name, new Upload(null, fileName, tmp, null));
            } else if (name != null) {
                req.fields.put(name, new String(content, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static String headerParam(String head, String param) {
        for (String line : head.split("\r\n")) {
            if (!line.toLowerCase().startsWith("content-disposition")) {
                continue;
            }
            for (String p : line.split(";")) {
                p = p.trim();
                if (p.startsWith(param + "=")) {
                    return p.substring(param.length() + 1).replace("\"", "");
                }
            }
        }
        return null;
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

    private static String describe(Req req) {
        StringBuilder sb = new StringBuilder(req.fields.toString());
        for (Map.Entry<String, Upload> f : req.files.entrySet()) {
            sb.append(" ").append(f.getKey()).append("=<file ").append(f.getValue().fileName()).append(">");
        }
        return sb.toString();
    }

    static void log(String line) {
        System.out.println("[standin] " + line);
    }
}
