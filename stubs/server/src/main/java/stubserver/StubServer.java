// Stand-in backend for the app's tests and start runner. The app's own backend cannot be had, so
// this small server does the real work in memory for exactly the routes the app calls:
//
//   HTTP on 127.0.0.1:18080
//     /develop/v1/, /basic/v1/, /common/v1/, /common/, /cloud/v1/   REST routes (Api, ApiContent)
//     /maps/api/place/autocomplete/json, /maps/api/place/details/json   Places web API shape
//     /mediafiles-sparrows/<key>      S3 path-style PUT/GET (incl. attributes/attributes.json)
//     /agreements/*.html, /pages/*    plain pages (terms, privacy, link previews)
//     /payment/...                    the payment gateway stand-in; it always answers UNPAID
//   socket.io on 127.0.0.1:18081     (SocketServer)
//
// Seed data (fresh after start() or reset()); every seeded password is "secret123":
//   demo@sparrows.test   "Demo User"      user, follows Alice and Bob, member of Sparrows Daily and Helping Hands
//   admin@sparrows.test  "Sparrows Admin" administrator (user_type 0): reviews verification requests
//   alice@sparrows.test  "Alice Reporter" mobile +971 501234567, owns Sparrows Daily and Helping Hands (charity)
//   bob@sparrows.test    "Bob Baker"      owns Chef's Table (member-paid, packages) and Market Insights
//   banned@sparrows.test "Carol Closed"   deactivated by the admin (login answers deactivated_by_admin)
// plus public and channel posts, three news sources (demo subscribes to Tech Today; Global Times
// is a default source), an open and an upcoming poll, a coupon, a donation and a notification.
//
// Test hooks: lastOtp(mobileOrEmail) gives the OTP the server generated, as an SMS or mail would
// deliver it; markPaid(paymentId) is the only way a payment becomes paid (lastPaymentId() names
// the newest one); confirmEmail(email) stands for clicking a mailed verification link;
// userId(email), object(key) and sentTo(userId) let a test look at the state.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import stubserver.Json.ApiError;
import stubserver.Json.Raw;
import stubserver.Json.Req;

import static stubserver.Json.m;

public final class StubServer {
    public static final String HOST = "127.0.0.1";
    public static final int HTTP_PORT = Integer.parseInt(System.getenv().getOrDefault("STUB_PORT", "18080"));
    public static final int SOCKET_PORT = HTTP_PORT + 1;
    static final String BASE = "http://" + HOST + ":" + HTTP_PORT;
    static final String BUCKET = "/mediafiles-sparrows/";
    private static final String[] API_PREFIXES = {"/develop/v1/", "/basic/v1/", "/common/v1/", "/cloud/v1/", "/common/"};
    private static final Object LOCK = new Object();

    private static StubServer instance;
    private static Store store = new Store();
    static volatile String lastPayment;
    private static final Map<String, TreeMap<Integer, byte[]>> UPLOADS = new java.util.HashMap<>();

    private HttpServer http;
    private ExecutorService pool;

    private StubServer() {
    }

    /** Starts HTTP and socket.io once; later calls return the running server. */
    public static synchronized StubServer start() {
        if (instance != null) return instance;
        StubServer server = new StubServer();
        try {
            server.http = HttpServer.create(new InetSocketAddress(HOST, HTTP_PORT), 64);
        } catch (IOException e) {
            throw new IllegalStateException("cannot bind " + HOST + ":" + HTTP_PORT, e);
        }
        server.pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-http");
            t.setDaemon(true);
            return t;
        });
        server.http.setExecutor(server.pool);
        server.http.createContext("/", StubServer::serve);
        server.http.start();
        SocketServer.start(HOST, SOCKET_PORT);
        instance = server;
        return server;
    }

    public static synchronized void stop() {
        if (instance != null) {
            instance.http.stop(0);
            instance.pool.shutdownNow();
            instance = null;
        }
        SocketServer.stop();
    }

    /** Drops every change and goes back to the seed data. */
    public static void reset() {
        synchronized (LOCK) {
            store = new Store();
            lastPayment = null;
            UPLOADS.clear();
            SocketServer.SENT.clear();
            SocketServer.ACKED.clear();
        }
    }

    // ---------------- test hooks ----------------

    /** The newest OTP (or mailed code) generated for a mobile number (digits) or an email address. */
    public static String lastOtp(String mobileOrEmail) {
        synchronized (LOCK) {
            return store.otps.get(Store.norm(mobileOrEmail));
        }
    }

    /** Marks a payment paid and applies what it pays for. Only a test may call this. */
    public static boolean markPaid(String paymentId) {
        synchronized (LOCK) {
            Store.Payment p = store.payments.get(paymentId);
            if (p == null || p.paid) return false;
            new Api(store).paid(p);
            return true;
        }
    }

    public static String lastPaymentId() {
        return lastPayment;
    }

    /** Stands for the user clicking the link of a verification mail. */
    public static boolean confirmEmail(String email) {
        synchronized (LOCK) {
            Store.User u = store.userByLogin(email, null, null);
            if (u == null) return false;
            u.emailVerified = true;
            store.otps.remove(Store.norm(email));
            new Api(store).linkVerified(u);
            return true;
        }
    }

    public static int userId(String emailOrMobile) {
        synchronized (LOCK) {
            Store.User u = emailOrMobile.contains("@") ? store.userByLogin(emailOrMobile, null, null) : store.userByLogin(null, emailOrMobile, null);
            return u == null ? -1 : u.id;
        }
    }

    /** Bytes stored under an S3 key of the bucket, or null. */
    public static byte[] object(String key) {
        synchronized (LOCK) {
            return store.objects.get(key);
        }
    }

    /** The socket messages pushed to one user so far (each {event, id, timestamp, uId, data, ...}). */
    public static List<Map<String, Object>> sentTo(int userId) {
        List<Map<String, Object>> out = new ArrayList<>();
        synchronized (SocketServer.SENT) {
            for (Map<String, Object> msg : SocketServer.SENT) {
                if (String.valueOf(userId).equals(msg.get("uId"))) {
                    out.add(msg);
                }
            }
        }
        return out;
    }

    public static void main(String[] args) throws InterruptedException {
        start();
        System.out.println("Stub server: HTTP " + BASE + ", socket.io http://" + HOST + ":" + SOCKET_PORT + " (demo@sparrows.test / secret123)");
        Thread.currentThread().join();
    }

    // ---------------- HTTP ----------------

    private static void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath();
            byte[] body = readAll(ex.getRequestBody());
            if (path.startsWith(BUCKET)) {
                synchronized (LOCK) {
                    s3(ex, URLDecoder.decode(path.substring(BUCKET.length()), "UTF-8"), body);
                }
                return;
            }
            Req r = request(ex, path, body);
            Object out;
            synchronized (LOCK) {
                r.user = r.token == null ? null : store.users.get(store.tokens.get(r.token));
                if (r.user != null && r.user.deactivatedBy != null) {
                    r.user = null;
                }
                out = dispatch(r, path);
            }
            if (out instanceof Raw) {
                Raw raw = (Raw) out;
                raw.headers.forEach((k, v) -> ex.getResponseHeaders().set(k, v));
                send(ex, raw.status, raw.type, raw.body);
            } else {
                send(ex, 200, "application/json; charset=utf-8", Json.str(out).getBytes(StandardCharsets.UTF_8));
            }
        } catch (ApiError e) {
            send(ex, e.status, "application/json; charset=utf-8", Json.str(e.body).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "application/json; charset=utf-8",
                    Json.str(m("error", "server_error", "error_message", "Something went wrong: " + e)).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static Object dispatch(Req r, String path) {
        for (String prefix : API_PREFIXES) {
            if (path.startsWith(prefix)) {
                r.base = prefix;
                r.path = path.substring(prefix.length()).replaceAll("/+$", "");
                return new Api(store).handle(r);
            }
        }
        r.path = path;
        if (path.equals("/maps/api/place/autocomplete/json")) return autocomplete(r.p("input", ""));
        if (path.equals("/maps/api/place/details/json")) return placeDetails(r.p("place_id", ""));
        if (path.startsWith("/payment/")) return paymentPage(r, path.substring("/payment/".length()));
        if (path.startsWith("/agreements/") || path.startsWith("/pages/")) return page(path.substring(path.lastIndexOf('/') + 1).replace(".html", ""));
        throw Json.err(404, "route_not_found", "No such route: " + r.method + " " + path);
    }

    private static Req request(HttpExchange ex, String path, byte[] body) throws IOException {
        Req r = new Req();
        r.method = ex.getRequestMethod().toUpperCase(Locale.US);
        r.body = body;
        r.host = ex.getRequestHeaders().getFirst("Host") == null ? HOST + ":" + HTTP_PORT : ex.getRequestHeaders().getFirst("Host");
        ex.getRequestHeaders().forEach((k, v) -> r.headers.put(k.toLowerCase(Locale.US), v.isEmpty() ? "" : v.get(0)));
        parseForm(ex.getRequestURI().getRawQuery(), r.q);
        String type = r.headers.getOrDefault("content-type", "").toLowerCase(Locale.US);
        if (type.startsWith("application/x-www-form-urlencoded") && body.length > 0) {
            r.formBody = true;
            parseForm(new String(body, StandardCharsets.UTF_8), r.q);
        } else if (type.startsWith("multipart/form-data")) {
            r.formBody = true;
            parseMultipart(body, r.headers.get("content-type"), r.q);
        }
        String auth = r.headers.get("authorization");
        if (auth != null) {
            auth = auth.trim();
            if (auth.regionMatches(true, 0, "Bearer ", 0, 7)) {
                auth = auth.substring(7).trim();
            }
            r.token = auth.isEmpty() || auth.equals("null") ? null : auth;
        }
        return r;
    }

    private static void parseForm(String raw, Map<String, String> into) throws IOException {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            into.put(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    /** Text parts become fields; a file part (the report's photos[i]) keeps its bytes, one char a byte. */
    private static void parseMultipart(byte[] body, String contentType, Map<String, String> into) {
        int b = contentType.indexOf("boundary=");
        if (b < 0) {
            return;
        }
        String boundary = "--" + contentType.substring(b + 9).replace("\"", "").split(";")[0].trim();
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String head = part.substring(0, split);
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(head);
            if (name.find()) {
                String value = part.substring(split + 4);
                if (value.endsWith("\r\n")) {
                    value = value.substring(0, value.length() - 2);
                }
                into.put(name.group(1), head.contains("filename=") ? value : new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }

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
        boolean head = ex.getRequestMethod().equalsIgnoreCase("HEAD");
        ex.sendResponseHeaders(status, head || body.length == 0 ? -1 : body.length);
        if (!head && body.length > 0) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(body);
            }
        }
    }

    // ---------------- S3 (path style) ----------------

    private static void s3(HttpExchange ex, String key, byte[] body) throws IOException {
        // Requests under the bucket path are served with no check of the SigV4 Authorization
        // header or the request signature, unlike Amazon S3, which rejects a request whose
        // signature does not match.
        Map<String, String> q = new java.util.HashMap<>();
        parseForm(ex.getRequestURI().getRawQuery(), q);
        String method = ex.getRequestMethod().toUpperCase(Locale.US);
        String sha = ex.getRequestHeaders().getFirst("x-amz-content-sha256");
        String encoding = ex.getRequestHeaders().getFirst("Content-Encoding");
        // Each aws-chunked chunk header is cut at its first semicolon, so the chunk-signature is
        // dropped and never verified, and anything after the zero-size chunk (such as trailers) is
        // ignored. Amazon S3 checks every chunk signature.
        if ((sha != null && sha.startsWith("STREAMING")) || (encoding != null && encoding.contains("aws-chunked"))) {
            body = unchunk(body);
        }
        String xml = "application/xml";
        if (method.equals("POST") && q.containsKey("uploads")) {
            String id = "upl" + store.id();
            UPLOADS.put(id, new TreeMap<>());
            send(ex, 200, xml, ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><InitiateMultipartUploadResult xmlns=\"http://s3.amazonaws.com/doc/2006-03-01/\">"
                    + "<Bucket>mediafiles-sparrows</Bucket><Key>" + key + "</Key><UploadId>" + id + "</UploadId></InitiateMultipartUploadResult>")
                    .getBytes(StandardCharsets.UTF_8));
        } else if (method.equals("PUT") && q.containsKey("uploadId")) {
            TreeMap<Integer, byte[]> parts = UPLOADS.get(q.get("uploadId"));
            if (parts == null) {
                s3Error(ex, 404, "NoSuchUpload", key);
                return;
            }
            // A part upload without partNumber is stored as part 1 in this stub, whereas Amazon S3
            // refuses an UploadPart request that lacks partNumber.
            parts.put(Integer.parseInt(q.getOrDefault("partNumber", "1")), body);
            ex.getResponseHeaders().set("ETag", "\"" + md5(body) + "\"");
            send(ex, 200, null, new byte[0]);
        } else if (method.equals("POST") && q.containsKey("uploadId")) {
            TreeMap<Integer, byte[]> parts = UPLOADS.remove(q.get("uploadId"));
            if (parts == null) {
                s3Error(ex, 404, "NoSuchUpload", key);
                return;
            }
            // The XML part list the client sends to complete the upload is never read: every
            // uploaded part is joined in part-number order. Amazon S3 builds the object only from
            // the parts named in that list and checks their ETags against it.
            ByteArrayOutputStream all = new ByteArrayOutputStream();
            for (byte[] p : parts.values()) {
                all.write(p);
            }
            // No content type is recorded here, so a later GET of this key answers
            // application/octet-stream. Amazon S3 keeps the Content-Type given when the multipart
            // upload was started.
            store.objects.put(key, all.toByteArray());
            // The ETag is the MD5 of the whole joined object plus "-" and the part count. Amazon
            // S3's multipart ETag is instead the MD5 of the parts' binary MD5 digests laid end to
            // end, with the same suffix, so the two values differ for the same data.
            send(ex, 200, xml, ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><CompleteMultipartUploadResult xmlns=\"http://s3.amazonaws.com/doc/2006-03-01/\">"
                    + "<Location>" + BASE + BUCKET + key + "</Location><Bucket>mediafiles-sparrows</Bucket><Key>" + key + "</Key><ETag>\""
                    + md5(all.toByteArray()) + "-" + parts.size() + "\"</ETag></CompleteMultipartUploadResult>").getBytes(StandardCharsets.UTF_8));
        } else if (method.equals("DELETE")) {
            if (q.containsKey("uploadId")) {
                UPLOADS.remove(q.get("uploadId"));
            } else {
                store.objects.remove(key);
            }
            send(ex, 204, null, new byte[0]);
        } else if (method.equals("PUT")) {
            store.objects.put(key, body);
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            store.objectTypes.put(key, type == null ? "application/octet-stream" : type);
            ex.getResponseHeaders().set("ETag", "\"" + md5(body) + "\"");
            send(ex, 200, null, new byte[0]);
        } else {
            // Any method not matched above falls through to this read, including GET, HEAD and a
            // POST without upload parameters. A GET on the bucket itself (empty key) gives
            // NoSuchKey here rather than the object listing Amazon S3 returns.
            byte[] data = store.objects.get(key);
            if (data == null) {
                s3Error(ex, 404, "NoSuchKey", key);
                return;
            }
            ex.getResponseHeaders().set("ETag", "\"" + md5(data) + "\"");
            send(ex, 200, store.objectTypes.getOrDefault(key, "application/octet-stream"), data);
        }
    }

    private static void s3Error(HttpExchange ex, int status, String code, String key) throws IOException {
        // RequestId is the same fixed text in every error, whereas Amazon S3 gives each request
        // its own id.
        send(ex, status, "application/xml", ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><Error><Code>" + code + "</Code><Message>" + code
                + "</Message><Key>" + key + "</Key><RequestId>stub</RequestId></Error>").getBytes(StandardCharsets.UTF_8));
    }

    /** Decodes the aws-chunked body a SigV4 streaming upload sends. */
    static byte[] unchunk(byte[] in) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int pos = 0;
        while (pos < in.length) {
            int eol = pos;
            while (eol + 1 < in.length && !(in[eol] == '\r' && in[eol + 1] == '\n')) {
                eol++;
            }
            String header = new String(in, pos, eol - pos, StandardCharsets.US_ASCII);
            int size = Integer.parseInt(header.split(";")[0].trim(), 16);
            pos = eol + 2;
            if (size == 0) {
                break;
            }
            out.write(in, pos, Math.min(size, in.length - pos));
            pos += size + 2;
        }
        return out.toByteArray();
    }

    static String md5(byte[] data) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---------------- Places, pages, payment ----------------

    private static Object autocomplete(String input) {
        // Only the input parameter is read: the API key and any other Places parameters are
        // ignored. The Google Places web service answers REQUEST_DENIED when a valid key is
        // missing. Predictions come from a case-insensitive substring match against the fixed
        // PLACES list, and blank input gives ZERO_RESULTS.
        List<Object> predictions = new ArrayList<>();
        for (Object[] p : Store.PLACES) {
            if (!input.trim().isEmpty() && Api.contains((String) p[1], input.trim())) {
                predictions.add(m("description", p[1], "place_id", p[0], "id", p[0], "reference", p[0]));
            }
        }
        return m("status", predictions.isEmpty() ? "ZERO_RESULTS" : "OK", "predictions", predictions);
    }

    private static Object placeDetails(String placeId) {
        // The details result here always carries only place_id, name, formatted_address and
        // geometry.location, whatever fields parameter is sent. The name is the text before the
        // first comma of the stored address. Any other id answers NOT_FOUND, and no key is
        // required.
        for (Object[] p : Store.PLACES) {
            if (p[0].equals(placeId)) {
                return m("status", "OK", "result", m("place_id", p[0], "name", ((String) p[1]).split(",")[0], "formatted_address", p[1],
                        "geometry", m("location", m("lat", p[2], "lng", p[3]))));
            }
        }
        return m("status", "NOT_FOUND");
    }

    private static Raw page(String name) {
        String title = name.equals("sparrows_privacy") ? "Sparrows Privacy Policy"
                : name.equals("sparrows_terms_and_conditions") ? "Sparrows Terms and Conditions" : "Sparrows: " + name.replace('-', ' ');
        String text = name.startsWith("sparrows_") ? "This page describes the " + title + " for the Sparrows app. Your posts, channels and"
                + " messages are kept only to provide the service." : "A page shared on Sparrows.";
        return Raw.html("<html><head><title>" + title + "</title><meta property=\"og:title\" content=\"" + title + "\">"
                + "<meta property=\"og:description\" content=\"" + text + "\"><meta property=\"og:image\" content=\"" + BASE + BUCKET
                + "default/link_preview.png\"></head><body><h1>" + title + "</h1><p>" + text + "</p></body></html>");
    }

    /**
     * The gateway stand-in. Nothing here can pay: an unpaid payment ends on the markers the app
     * treats as failure (a "cancelOperation" URL for the loadData flow, "pay_failed" for the
     * loadUrl flow); only after markPaid do the pages show the success markers. A paid result page
     * carries "&Result=Successful"; going back to the merchant ("backToMerchant") is a later step,
     * the result page's own link.
     */
    private static Raw paymentPage(Req r, String rest) {
        String[] parts = rest.split("/");
        Store.Payment p = parts.length > 1 ? store.payments.get(parts[1]) : null;
        if (p == null) throw Json.err(404, "payment_not_found", "This payment could not be found.");
        String base = "http://" + r.host + "/payment/result/" + p.id + "?PaymentID=" + p.id;
        switch (parts[0]) {
            case "gateway":
                Raw redirect = new Raw(302, "text/html; charset=UTF-8", new byte[0]);
                redirect.headers.put("Location", p.paid ? base + "&Result=Successful" : base + "&Result=Cancelled&cancelOperation=1");
                return redirect;
            case "result":
                return Raw.html("<html><head><title>" + (p.paid ? "Payment Success" : "Payment Failed") + "</title></head><body><p>"
                        + (p.paid ? "Payment of " + p.amount + " received.</p><p><a href=\"" + base + "&backToMerchant=1\">Back to the merchant</a>"
                        : "The payment was not completed.") + "</p></body></html>");
            case "checkout":
                return Raw.html("<html><head><title>Payment</title></head><body><pre>" + (p.paid
                        ? "{\"success\":\"pay_success\",\"success_message\":\"Successfully paid\"}"
                        : "{\"error\":\"pay_failed\",\"error_message\":\"The payment was not completed.\"}") + "</pre></body></html>");
            default:
                throw Json.err(404, "route_not_found", "No such payment page.");
        }
    }
}
