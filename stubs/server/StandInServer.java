// Stands in for the school's back-end host (AppWS.HOST and the upload hosts): HTTP front of the stand-in server.
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.vn.veldeto.data.AppWS;
import com.vn.veldeto.utils.AES;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.Security;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * Answers by path whatever host was asked, so the app reaches it through the JVM's http proxy settings
 * (http.proxyHost/http.proxyPort) with AppWS.HOST unchanged. Every answer is HTTP 200 with {ResultCode, Data}.
 */
public class StandInServer {
    /** The seed file, relative to the working directory (the project root); -Dstandin.seed overrides it. */
    public static final String SEED = "stubs/server/seed.json";
    /** Scheme and host of the file URLs it hands out: AppWS's own host, which the proxy brings back here. */
    static final String BASE = AppWS.ONE_UPLOAD_URL.substring(0, AppWS.ONE_UPLOAD_URL.indexOf("/api/"));

    private final HttpServer http;
    private final ExecutorService pool;
    private final Backend backend;
    private final AES aes = new AES();
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Map<String, byte[]> pngs = new HashMap<>();
    private boolean verbose;

    private StandInServer(int port, String seedPath) throws IOException {
        Security.addProvider(new BouncyCastleProvider());
        JsonObject seed;
        try (InputStreamReader r = new InputStreamReader(Files.newInputStream(Paths.get(seedPath)), StandardCharsets.UTF_8)) {
            seed = JsonParser.parseReader(r).getAsJsonObject();
        }
        backend = new Backend(seed, BASE);
        http = HttpServer.create(new InetSocketAddress(port), 0);
        pool = Executors.newCachedThreadPool(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "stand-in");
                t.setDaemon(true);
                return t;
            }
        });
        http.setExecutor(pool);
        http.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                serve(ex);
            }
        });
        http.start();
    }

    /** Starts on the port (0 picks a free one) with the seed file named by -Dstandin.seed, else {@link #SEED}. */
    public static StandInServer start(int port) {
        return start(port, System.getProperty("standin.seed", SEED));
    }

    public static StandInServer start(int port, String seedPath) {
        try {
            return new StandInServer(port, seedPath);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** Points this JVM's HttpURLConnection (Volley, Glide, the uploads) at this server as its http proxy. */
    public StandInServer useAsHttpProxy() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port()));
        return this;
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** Usage: StandInServer [port (default 8080)] [seed file (default stubs/server/seed.json)]. */
    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        StandInServer s = start(port, args.length > 1 ? args[1] : System.getProperty("standin.seed", SEED));
        s.verbose = true;
        System.out.println("Stand-in server on port " + s.port() + "; point the app's http proxy at it.");
    }

    // ---------------------------------------------------------------- HTTP

    private void serve(HttpExchange ex) throws IOException {
        try {
            URI uri = ex.getRequestURI();
            String path = uri.getRawPath() == null ? "/" : uri.getRawPath();
            byte[] body = readAll(ex.getRequestBody());
            if (path.startsWith("/files/")) {
                serveFile(ex, path);
                return;
            }
            int api = path.toLowerCase().indexOf("/api/");
            String key = (api >= 0 ? path.substring(api + 5) : path.replaceFirst("^/+", "")).toLowerCase();
            Map<String, String> q = query(uri.getRawQuery());
            JsonObject result;
            if (key.startsWith("upload/")) {
                result = upload(ex, key.equals("upload/postalbum"), body);
            } else {
                String token = q.get("token"), data = q.get("data");
                String text = new String(body, StandardCharsets.UTF_8).trim();
                if (text.startsWith("{")) {
                    // Attendance Add/Update send {"token","data"} as the raw body.
                    JsonObject b = JsonParser.parseString(text).getAsJsonObject();
                    if (token == null && b.has("token")) token = b.get("token").getAsString();
                    if (data == null && b.has("data")) data = b.get("data").getAsString();
                } else if (text.contains("=")) {
                    Map<String, String> form = query(text);
                    if (token == null) token = form.get("token");
                    if (data == null) data = form.get("data");
                }
                String raw = data == null || data.isEmpty() || data.equals("null") ? null : aes.decrypt(data);
                result = backend.call(key, token, Backend.parse(raw), raw);
                if (verbose) System.out.println(ex.getRequestMethod() + " " + key + " " + (raw == null ? "" : raw));
            }
            send(ex, 200, "application/json; charset=utf-8", gson.toJson(result).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 200, "application/json; charset=utf-8", gson.toJson(Backend.err("ERR_DATA")).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    /** Splits a query on '&' and the first '='; percent-decodes only, so a literal '+' of Base64 stays '+'. */
    static Map<String, String> query(String raw) {
        Map<String, String> m = new HashMap<>();
        if (raw == null) return m;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) m.put(unescape(pair.substring(0, eq)), unescape(pair.substring(eq + 1)));
        }
        return m;
    }

    private static String unescape(String s) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '%' && i + 2 < s.length()) {
                out.write(Integer.parseInt(s.substring(i + 1, i + 3), 16));
                i += 2;
            } else {
                byte[] b = String.valueOf(c).getBytes(StandardCharsets.UTF_8);
                out.write(b, 0, b.length);
            }
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    // ---------------------------------------------------------------- uploads and files

    /** One multipart part (field "poki"); the app writes the filename unquoted, so the body is split by hand. */
    private JsonObject upload(HttpExchange ex, boolean toAlbum, byte[] body) {
        String ctype = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        int bi = ctype.indexOf("boundary=");
        byte[] file = null;
        String name = "", type = "";
        if (bi >= 0) {
            String boundary = "--" + ctype.substring(bi + 9).split(";")[0].trim().replace("\"", "");
            String text = new String(body, StandardCharsets.ISO_8859_1);
            int start = text.indexOf(boundary), headEnd = start < 0 ? -1 : text.indexOf("\r\n\r\n", start);
            if (headEnd >= 0) {
                String head = text.substring(start + boundary.length(), headEnd);
                int end = text.indexOf("\r\n" + boundary, headEnd + 4);
                if (end < 0) end = body.length;
                file = new byte[end - headEnd - 4];
                System.arraycopy(body, headEnd + 4, file, 0, file.length);
                for (String line : head.split("\r\n")) {
                    String l = line.toLowerCase();
                    if (l.startsWith("content-type:")) type = line.substring(13).trim();
                    int fi = l.indexOf("filename=");
                    if (fi >= 0) name = line.substring(fi + 9).split(";")[0].trim().replace("\"", "");
                }
            }
        }
        String albumId = ex.getRequestHeaders().getFirst("AlbumId");
        long album = albumId == null ? 0 : Long.parseLong(albumId.trim());
        if (verbose) System.out.println("POST upload " + name + " " + (file == null ? 0 : file.length) + " bytes");
        return backend.upload(ex.getRequestHeaders().getFirst("token"), toAlbum, album, file, type, name);
    }

    private void serveFile(HttpExchange ex, String path) throws IOException {
        byte[] bytes;
        String type;
        synchronized (backend) {
            bytes = backend.files.get(path);
            type = backend.fileTypes.get(path);
        }
        if (bytes == null && path.startsWith("/files/seed/") && path.endsWith(".png")) {
            bytes = png(path);
            type = "image/png";
        }
        if (bytes == null) {
            send(ex, 404, "text/plain", new byte[0]);
        } else {
            send(ex, 200, type, bytes);
        }
    }

    /** A small solid-colour PNG per seeded image name, light enough for dark text. */
    private synchronized byte[] png(String name) throws IOException {
        byte[] cached = pngs.get(name);
        if (cached != null) return cached;
        int h = name.hashCode(), size = 64;
        byte[] rgb = {(byte) (150 + (h & 0x5f)), (byte) (150 + ((h >> 8) & 0x5f)), (byte) (150 + ((h >> 16) & 0x5f))};
        byte[] raw = new byte[size * (1 + size * 3)];
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) System.arraycopy(rgb, 0, raw, y * (1 + size * 3) + 1 + x * 3, 3);
        }
        Deflater d = new Deflater();
        d.setInput(raw);
        d.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        while (!d.finished()) z.write(buf, 0, d.deflate(buf));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", new byte[]{0, 0, 0, (byte) size, 0, 0, 0, (byte) size, 8, 2, 0, 0, 0});
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        pngs.put(name, out.toByteArray());
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        out.write(int4(data.length));
        out.write(t);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.write(int4((int) crc.getValue()));
    }

    private static byte[] int4(int v) {
        return new byte[]{(byte) (v >>> 24), (byte) (v >>> 16), (byte) (v >>> 8), (byte) v};
    }
}
