/*
 * Stand-in for the app's backend (main API, pay gateway, image/media host and the S3 endpoint of the
 * self-media upload), all on one loopback port: the main API at the root (BaseConfig.NEW_URLS), the
 * pay gateway under /pay (PAY_URLS), static files, images and media under /files (IMG_SERVICE), the
 * S3 object store under /s3. Same AES envelope as io.ralrotec.www.utils.AESEncryptorUtils.
 * State lives in memory (see Api), seeded from stubs/server/seed.json.
 */
package stubserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class StubServer {

    public static final String DEFAULT_KEY = "YOUR_AES_KEY";
    public static final String SEED_PATH = "stubs/server/seed.json";

    private final HttpServer http;
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private final SecretKeySpec key;
    private final Api api;
    /** Uploaded files (/files/upload/..) and S3 objects (/s3/bucket/key), by path. */
    final Map<String, byte[]> blobs = new ConcurrentHashMap<>();

    private StubServer(int port, String aesKey, JsonObject seed) throws IOException {
        key = new SecretKeySpec(Arrays.copyOf(aesKey.getBytes(StandardCharsets.UTF_8), 16), "AES");
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.setExecutor(pool);
        http.createContext("/", this::serve);
        api = new Api(this, seed);
        http.start();
    }

    public static StubServer start(int port) {
        return start(port, DEFAULT_KEY, null);
    }

    public static StubServer start(int port, String aesKey) {
        return start(port, aesKey, null);
    }

    /** seedPath null: stubs/server/seed.json from the working directory or a parent of it, else the class path. */
    public static StubServer start(int port, String aesKey, String seedPath) {
        try {
            return new StubServer(port, aesKey, loadSeed(seedPath));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String base() {
        return "http://127.0.0.1:" + port();
    }

    /** The SMS inbox of a phone: the last code the server sent to it. */
    public String smsCode(String mobile) {
        return api.smsCode(mobile);
    }

    /** Sets the app version the server offers (the seed's version.VersionNo). */
    public void version(String versionNo) {
        api.version(versionNo);
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** Args: [port (default 0 = free port)] [seed.json path]. */
    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        StubServer s = start(port, DEFAULT_KEY, args.length > 1 ? args[1] : null);
        System.out.println(s.base());
    }

    static JsonObject loadSeed(String seedPath) throws IOException {
        if (seedPath != null) {
            return parse(Files.newBufferedReader(Paths.get(seedPath), StandardCharsets.UTF_8));
        }
        for (Path dir = Paths.get("").toAbsolutePath(); dir != null; dir = dir.getParent()) {
            Path p = dir.resolve(SEED_PATH);
            if (Files.isRegularFile(p)) {
                return parse(Files.newBufferedReader(p, StandardCharsets.UTF_8));
            }
        }
        for (String res : new String[]{"/seed.json", "/stubserver/seed.json", "/" + SEED_PATH}) {
            InputStream in = StubServer.class.getResourceAsStream(res);
            if (in != null) {
                return parse(new InputStreamReader(in, StandardCharsets.UTF_8));
            }
        }
        throw new IOException("seed.json not found");
    }

    private static JsonObject parse(Reader r) throws IOException {
        try (Reader in = r) {
            return new JsonParser().parse(in).getAsJsonObject();
        }
    }

    // ---------------------------------------------------------------- crypto

    String encrypt(String plain) {
        try {
            Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
            c.init(Cipher.ENCRYPT_MODE, key);
            return Base64.getEncoder().encodeToString(c.doFinal(plain.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    String decrypt(String b64) throws Exception {
        String v = b64.replace("%2B", "+").replace("%2b", "+").replace(" ", "+").replaceAll("\\s", "");
        Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
        c.init(Cipher.DECRYPT_MODE, key);
        return new String(c.doFinal(Base64.getDecoder().decode(v)), StandardCharsets.UTF_8);
    }

    // ---------------------------------------------------------------- dispatch

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath();
            byte[] body = readAll(ex.getRequestBody());
            if (path.startsWith("/files/")) {
                files(ex, path.substring(6));
            } else if (path.startsWith("/s3/")) {
                s3(ex, path.substring(3), body);
            } else if (path.startsWith("/pay/")) {
                JsonObject in = body.length == 0 ? new JsonObject()
                        : new JsonParser().parse(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
                send(ex, 200, "application/json;charset=utf-8", Api.GSON.toJson(api.pay(path.substring(4), in))
                        .getBytes(StandardCharsets.UTF_8));
            } else {
                mainApi(ex, path, body);
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private void mainApi(HttpExchange ex, String path, byte[] body) throws IOException {
        String ctype = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        String data = null;
        Api.Upload file = null;
        if (ctype.startsWith("multipart/")) {
            String boundary = ctype.substring(ctype.indexOf("boundary=") + 9).replace("\"", "");
            for (Map.Entry<String, Object> part : multipart(body, boundary).entrySet()) {
                if (part.getKey().equals("data")) {
                    data = new String((byte[]) ((Object[]) part.getValue())[1], StandardCharsets.UTF_8);
                } else if (part.getKey().equals("file")) {
                    Object[] v = (Object[]) part.getValue();
                    file = new Api.Upload((String) v[0], (byte[]) v[1]);
                }
            }
        } else {
            data = formValue(ex.getRequestURI().getRawQuery(), "data");
            if (data == null) {
                data = formValue(new String(body, StandardCharsets.UTF_8), "data");
            }
        }
        JsonObject out;
        try {
            JsonObject req = data == null || data.trim().isEmpty() ? new JsonObject()
                    : new JsonParser().parse(decrypt(data)).getAsJsonObject();
            out = api.handle(path, req, file);
        } catch (Api.Fail f) {
            out = Api.envelope(f.code, f.getMessage(), f.data);
        } catch (Exception e) {
            System.err.println("stubserver: " + path + ": " + e);
            out = Api.envelope(400, "请求数据无法解析", "");
        }
        send(ex, 200, "text/plain;charset=utf-8", encrypt(Api.GSON.toJson(out)).getBytes(StandardCharsets.UTF_8));
    }

    private static String formValue(String query, String name) throws IOException {
        if (query == null) {
            return null;
        }
        for (String kv : query.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0 && kv.substring(0, i).equals(name)) {
                return URLDecoder.decode(kv.substring(i + 1), "UTF-8");
            }
        }
        return null;
    }

    /** name -> {filename, bytes}; bytes kept exact (ISO-8859-1 round trip). */
    private static Map<String, Object> multipart(byte[] body, String boundary) {
        Map<String, Object> parts = new LinkedHashMap<>();
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int h = part.indexOf("\r\n\r\n");
            if (h < 0) {
                continue;
            }
            String head = part.substring(0, h);
            String content = part.substring(h + 4);
            if (content.endsWith("\r\n")) {
                content = content.substring(0, content.length() - 2);
            }
            String name = headerParam(head, "name");
            if (name != null) {
                parts.put(name, new Object[]{headerParam(head, "filename"), content.getBytes(StandardCharsets.ISO_8859_1)});
            }
        }
        return parts;
    }

    private static String headerParam(String head, String p) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + p + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    // ---------------------------------------------------------------- files

    /** /img/NAME (generated PNG), /media/NAME (generated WAV), /hls/ID/.., /upload/.., /page/NAME. */
    private void files(HttpExchange ex, String p) throws IOException {
        byte[] blob = blobs.get("/files" + p);
        if (blob != null) {
            send(ex, 200, guessType(p), blob);
        } else if (p.startsWith("/img/") || p.endsWith(".png") || p.endsWith(".jpg")) {
            send(ex, 200, "image/png", png(p));
        } else if (p.startsWith("/media/")) {
            send(ex, 200, "audio/wav", wav());
        } else if (p.startsWith("/hls/") && p.endsWith("/master.m3u8")) {
            send(ex, 200, "application/x-mpegURL", ("#EXTM3U\n#EXT-X-VERSION:3\n"
                    + "#EXT-X-STREAM-INF:BANDWIDTH=400000,RESOLUTION=640x360\nsd.m3u8\n"
                    + "#EXT-X-STREAM-INF:BANDWIDTH=1200000,RESOLUTION=1280x720\nhd.m3u8\n").getBytes(StandardCharsets.UTF_8));
        } else if (p.startsWith("/hls/") && p.endsWith(".m3u8")) {
            String def = p.substring(p.lastIndexOf('/') + 1, p.length() - 5);
            StringBuilder sb = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:4\n#EXT-X-MEDIA-SEQUENCE:0\n");
            for (int i = 0; i < 3; i++) {
                sb.append("#EXTINF:4.0,\n").append(def).append("-").append(i).append(".ts\n");
            }
            send(ex, 200, "application/x-mpegURL", sb.append("#EXT-X-ENDLIST\n").toString().getBytes(StandardCharsets.UTF_8));
        } else if (p.startsWith("/hls/") && p.endsWith(".ts")) {
            send(ex, 200, "video/mp2t", ts());
        } else if (p.endsWith(".apk")) {
            send(ex, 200, "application/vnd.android.package-archive", apk());
        } else if (p.startsWith("/page/")) {
            send(ex, 200, "text/html;charset=utf-8", ("<html><body><h3>" + p.substring(6) + "</h3></body></html>")
                    .getBytes(StandardCharsets.UTF_8));
        } else {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    private static String guessType(String p) {
        String s = p.toLowerCase();
        return s.endsWith(".png") ? "image/png" : s.endsWith(".jpg") || s.endsWith(".jpeg") ? "image/jpeg"
                : s.endsWith(".mp4") ? "video/mp4" : "application/octet-stream";
    }

    /** An unsigned package: a zip holding 64 KB of filler as classes.dex. */
    static byte[] apk() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(out)) {
            zip.putNextEntry(new java.util.zip.ZipEntry("classes.dex"));
            byte[] filler = new byte[65536];
            new java.util.Random(1).nextBytes(filler);
            zip.write(filler);
            zip.closeEntry();
        }
        return out.toByteArray();
    }

    /** A 16x16 PNG in one colour taken from the name. */
    static byte[] png(String name) throws IOException {
        int rgb = name.hashCode();
        int w = 16;
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < w; y++) {
            raw.write(0);
            for (int x = 0; x < w; x++) {
                raw.write(rgb >> 16 & 0xff);
                raw.write(rgb >> 8 & 0xff);
                raw.write(rgb & 0xff);
            }
        }
        Deflater d = new Deflater();
        d.setInput(raw.toByteArray());
        d.finish();
        byte[] buf = new byte[4096];
        int n = d.deflate(buf);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10});
        chunk(out, "IHDR", new byte[]{0, 0, 0, (byte) w, 0, 0, 0, (byte) w, 8, 2, 0, 0, 0});
        chunk(out, "IDAT", Arrays.copyOf(buf, n));
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        out.write(int32(data.length));
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        out.write(t);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.write(int32((int) crc.getValue()));
    }

    private static byte[] int32(int v) {
        return new byte[]{(byte) (v >> 24), (byte) (v >> 16), (byte) (v >> 8), (byte) v};
    }

    private static byte[] le(int v, int n) {
        byte[] b = new byte[n];
        for (int i = 0; i < n; i++) {
            b[i] = (byte) (v >> (8 * i));
        }
        return b;
    }

    /** 4 s of a 440 Hz tone, 8 kHz 8-bit mono PCM WAV. */
    static byte[] wav() throws IOException {
        int rate = 8000;
        int n = rate * 4;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write("RIFF".getBytes(StandardCharsets.US_ASCII));
        out.write(le(36 + n, 4));
        out.write("WAVEfmt ".getBytes(StandardCharsets.US_ASCII));
        out.write(le(16, 4));
        out.write(le(1, 2));
        out.write(le(1, 2));
        out.write(le(rate, 4));
        out.write(le(rate, 4));
        out.write(le(1, 2));
        out.write(le(8, 2));
        out.write("data".getBytes(StandardCharsets.US_ASCII));
        out.write(le(n, 4));
        for (int i = 0; i < n; i++) {
            out.write(128 + (int) (40 * Math.sin(2 * Math.PI * 440 * i / rate)));
        }
        return out.toByteArray();
    }

    /** An MPEG-TS segment holding a program table (PAT, PMT with one H.264 stream) and null packets. */
    static byte[] ts() {
        byte[] pat = section(0x00, new int[]{0x00, 0x01, 0xC1, 0x00, 0x00, 0x00, 0x01, 0xF0, 0x00});
        byte[] pmt = section(0x02, new int[]{0x00, 0x01, 0xC1, 0x00, 0x00, 0xE1, 0x00, 0xF0, 0x00, 0x1B, 0xE1, 0x00, 0xF0, 0x00});
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(packet(0x0000, pat), 0, 188);
        out.write(packet(0x1000, pmt), 0, 188);
        for (int i = 0; i < 8; i++) {
            out.write(packet(0x1FFF, new byte[0]), 0, 188);
        }
        return out.toByteArray();
    }

    private static byte[] section(int tableId, int[] body) {
        int len = body.length + 4;
        byte[] s = new byte[3 + len];
        s[0] = (byte) tableId;
        s[1] = (byte) (0xB0 | (len >> 8));
        s[2] = (byte) len;
        for (int i = 0; i < body.length; i++) {
            s[3 + i] = (byte) body[i];
        }
        int crc = 0xFFFFFFFF;
        for (int i = 0; i < 3 + body.length; i++) {
            crc ^= (s[i] & 0xff) << 24;
            for (int k = 0; k < 8; k++) {
                crc = (crc & 0x80000000) != 0 ? (crc << 1) ^ 0x04C11DB7 : crc << 1;
            }
        }
        System.arraycopy(int32(crc), 0, s, 3 + body.length, 4);
        return s;
    }

    private static byte[] packet(int pid, byte[] section) {
        byte[] p = new byte[188];
        Arrays.fill(p, (byte) 0xFF);
        p[0] = 0x47;
        p[1] = (byte) ((section.length > 0 ? 0x40 : 0) | (pid >> 8));
        p[2] = (byte) pid;
        p[3] = 0x10;
        if (section.length > 0) {
            p[4] = 0;
            System.arraycopy(section, 0, p, 5, section.length);
        }
        return p;
    }

    // ---------------------------------------------------------------- S3 (path style: /s3/BUCKET/KEY)

    private void s3(HttpExchange ex, String p, byte[] body) throws IOException {
        String method = ex.getRequestMethod();
        String hash = ex.getRequestHeaders().getFirst("x-amz-content-sha256");
        String enc = ex.getRequestHeaders().getFirst("Content-Encoding");
        // No Authorization header or request signature is checked, and any bucket name is accepted
        // without ever being created, whereas S3 rejects badly signed requests with 403 and
        // answers NoSuchBucket for a bucket that does not exist.
        if ("PUT".equals(method)) {
            if ((hash != null && hash.startsWith("STREAMING-")) || (enc != null && enc.contains("aws-chunked"))) {
                body = dechunk(body);
            }
            blobs.put("/s3" + p, body);
            ex.getResponseHeaders().set("ETag", "\"" + md5Hex(body) + "\"");
            send(ex, 200, null, new byte[0]);
        } else if ("DELETE".equals(method)) {
            blobs.remove("/s3" + p);
            send(ex, 204, null, null);
        } else {
            // Every method other than PUT and DELETE, POST included, is treated as a read of the
            // object, and the query string is never looked at, so S3 calls such as listing a
            // bucket or starting a multipart upload with POST ?uploads get the stored bytes or a
            // 404 rather than their S3 responses.
            byte[] b = blobs.get("/s3" + p);
            if (b == null) {
                // The error body carries only the Code element, while S3's NoSuchKey error also
                // includes elements such as Message, Key and RequestId.
                send(ex, 404, "application/xml", "<Error><Code>NoSuchKey</Code></Error>".getBytes(StandardCharsets.UTF_8));
            } else {
                ex.getResponseHeaders().set("ETag", "\"" + md5Hex(b) + "\"");
                send(ex, 200, guessType(p), "HEAD".equals(method) ? null : b);
            }
        }
    }

    /** aws-chunked body: "hexlen;chunk-signature=..\r\n" data "\r\n" ... until a 0-length chunk. */
    private static byte[] dechunk(byte[] in) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int i = 0;
        while (i < in.length) {
            int eol = i;
            while (eol + 1 < in.length && !(in[eol] == '\r' && in[eol + 1] == '\n')) {
                eol++;
            }
            String head = new String(in, i, eol - i, StandardCharsets.US_ASCII);
            int semi = head.indexOf(';');
            // The chunk-signature after the semicolon is dropped without being verified, and
            // anything after the zero-length chunk, such as trailing checksum headers, is ignored,
            // where S3 checks the signature of each chunk and rejects a mismatch.
            int n = Integer.parseInt((semi < 0 ? head : head.substring(0, semi)).trim(), 16);
            if (n == 0) {
                break;
            }
            out.write(in, eol + 2, n);
            i = eol + 2 + n + 2;
        }
        return out.toByteArray();
    }

    static String md5Hex(byte[] b) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(b)) {
                sb.append(String.format("%02x", x));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---------------------------------------------------------------- io

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        if (type != null) {
            ex.getResponseHeaders().set("Content-Type", type);
        }
        boolean head = "HEAD".equals(ex.getRequestMethod());
        ex.sendResponseHeaders(status, body == null || head || body.length == 0 ? -1 : body.length);
        if (body != null && !head && body.length > 0) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(body);
            }
        }
    }
}
