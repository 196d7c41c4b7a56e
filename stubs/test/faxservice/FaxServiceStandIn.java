/*
 * Stand-in for the fax service (HttpUrl.BASE_URL, https://api.service.example:9997) and its S3
 * bucket, which cannot be had here. One HTTPS server on 127.0.0.1:9997; stubs/hosts points
 * api.service.example and s3.service.example at this machine. Its TLS key pair is the test
 * JVM's javax.net.ssl.keyStore, which the pom makes with keytool and also gives as the trust
 * store. Keys are made at random when the class loads and kept while it stays loaded:
 * - getFaxKey: the fax key, AES-encrypted (as AESUtil does) under the app's key;
 * - getAwsS3Code: the S3 access and secret keys, each encrypted under the fax key;
 * - PUT /<bucket>/<key>: stores the object when its S3 signature is right;
 * - sendFax: decrypts "value" under the fax key, reads the PDF stored under "url", records the
 *   fax (delivered when the PDF has pages, failed otherwise); 300 when "value" does not decrypt,
 *   HTTP 404 when nothing was uploaded under "url";
 * - getFaxStatus: the statuses of the recorded faxes among the ids asked for;
 * - subscribe: a purchase check, which always refuses.
 * Started by the tests that need it and by the start command.
 */
package faxservice;

import com.google.gson.Gson;
import com.itextpdf.text.pdf.PdfReader;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.SSLContext;

public class FaxServiceStandIn {
    public static final int PORT = 9997;
    /** The key the app decrypts the fax key with (AwsUploadUtil.getAesKey). */
    private static final String APP_KEY = "AES_KEY_16_CHARS";
    private static final String FAX_KEY = randomKey(16);
    private static final String ACCESS_KEY = randomKey(20);
    private static final String SECRET_KEY = randomKey(40);
    private static final SecureRandom RANDOM = new SecureRandom();

    /** Uploaded objects by "bucket/key". */
    public static final Map<String, byte[]> OBJECTS = new ConcurrentHashMap<>();
    public static final List<Fax> FAXES = new CopyOnWriteArrayList<>();
    private static HttpsServer server;

    public static class Fax {
        public String unique, toFaxNum, purchase, phoneId, url, email, status, failMsg, occurredAt;
        public int pages;
    }

    public static synchronized void start() throws Exception {
        if (server != null) return;
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(SSLContext.getDefault()));
        server.createContext("/", FaxServiceStandIn::handle);
        server.start();
    }

    public static synchronized void stop() {
        if (server == null) return;
        server.stop(0);
        server = null;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body = exchange.getRequestBody().readAllBytes();
        try {
            if (exchange.getRequestMethod().equals("PUT")) {
                putObject(exchange, path.substring(1), body);
                return;
            }
            Map<String, String> form = parse(new String(body, StandardCharsets.UTF_8), "&", true);
            switch (path) {
                case "/v2/androidCwj/getFaxKey":
                    answer(exchange, 200, 200, "ok", encrypt(FAX_KEY, APP_KEY));
                    break;
                case "/v2/androidCwj/getAwsS3Code":
                    Map<String, String> keys = new HashMap<>();
                    keys.put("accessKey", encrypt(ACCESS_KEY, FAX_KEY));
                    keys.put("secretKey", encrypt(SECRET_KEY, FAX_KEY));
                    answer(exchange, 200, 200, "ok", keys);
                    break;
                case "/v2/androidCwj/sendFax":
                    sendFax(exchange, form);
                    break;
                case "/v2/androidCwj/getFaxStatus":
                    getFaxStatus(exchange, form);
                    break;
                case "/v2/androidCwj/subscribe":
                    answer(exchange, 200, 403, "No active subscription for these purchase tokens", null);
                    break;
                default:
                    answer(exchange, 404, 404, "Not found: " + path, null);
            }
        } catch (Exception e) {
            answer(exchange, 500, 500, String.valueOf(e), null);
        }
    }

    private static void putObject(HttpExchange exchange, String resource, byte[] body) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(SECRET_KEY.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
        // Unlike Amazon S3's signature version 2, whose string to sign also holds the Content-MD5,
        // Content-Type and Date lines and any x-amz- headers, this stub signs only the verb and
        // the path.
        String expected = "AWS " + ACCESS_KEY + ":" + Base64.getEncoder().encodeToString(
                mac.doFinal(("PUT\n/" + resource).getBytes(StandardCharsets.UTF_8)));
        boolean signed = expected.equals(exchange.getRequestHeaders().getFirst("Authorization"));
        if (signed) OBJECTS.put(resource, body);
        // Unlike S3, which answers a refused PUT with an XML error document and a stored object
        // with an ETag header, this stub sends only the status code and no body.
        exchange.sendResponseHeaders(signed ? 200 : 403, -1);
        exchange.close();
    }

    private static void sendFax(HttpExchange exchange, Map<String, String> form) throws IOException {
        String value = decrypt(form.get("value"), FAX_KEY);
        if (value == null) {
            answer(exchange, 200, 300, "The request could not be verified", null);
            return;
        }
        Map<String, String> fields = parse(value, "&", false);
        byte[] pdf = OBJECTS.get("s3.fax/" + form.get("url"));
        if (pdf == null) {
            answer(exchange, 404, 404, "No upload under " + form.get("url"), null);
            return;
        }
        Fax fax = new Fax();
        fax.unique = fields.get("unique");
        fax.toFaxNum = fields.get("toFaxNum");
        fax.purchase = fields.get("original_transaction_id");
        fax.phoneId = fields.get("phoneId");
        fax.url = form.get("url");
        fax.email = form.get("email");
        try {
            fax.pages = new PdfReader(pdf).getNumberOfPages();
        } catch (IOException e) {
            fax.pages = 0;
        }
        fax.status = fax.pages > 0 ? "delivered" : "failed";
        fax.failMsg = fax.pages > 0 ? "" : "The document has no readable pages";
        fax.occurredAt = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS").format(new Date());
        FAXES.add(fax);
        System.out.println("Fax service stand-in: " + fax.pages + " page(s) to " + fax.toFaxNum + ", " + fax.status);
        answer(exchange, 200, 200, "ok", null);
    }

    private static void getFaxStatus(HttpExchange exchange, Map<String, String> form) throws IOException {
        String value = decrypt(form.get("value"), FAX_KEY);
        if (value == null) {
            answer(exchange, 200, 300, "The request could not be verified", null);
            return;
        }
        List<String> asked = Arrays.asList(parse(value, "&", false).getOrDefault("unique", "").split(","));
        List<Map<String, String>> statuses = new ArrayList<>();
        for (Fax fax : FAXES) {
            if (!asked.contains(fax.unique)) continue;
            Map<String, String> status = new HashMap<>();
            status.put("unique", fax.unique);
            status.put("status", fax.status);
            status.put("failMsg", fax.failMsg);
            status.put("occurred_at", fax.occurredAt);
            statuses.add(status);
        }
        answer(exchange, 200, 200, "ok", statuses);
    }

    private static void answer(HttpExchange exchange, int httpCode, int statusCode, String message, Object data)
            throws IOException {
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("statusCode", statusCode);
        json.put("message", message);
        json.put("data", data);
        byte[] bytes = new Gson().toJson(json).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(httpCode, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, String> parse(String text, String separator, boolean urlEncoded) {
        Map<String, String> map = new HashMap<>();
        for (String pair : text.split(separator)) {
            int at = pair.indexOf('=');
            if (at <= 0) continue;
            String value = pair.substring(at + 1);
            map.put(pair.substring(0, at), urlEncoded ? URLDecoder.decode(value, StandardCharsets.UTF_8) : value);
        }
        return map;
    }

    private static String randomKey(int length) {
        String chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
        StringBuilder key = new StringBuilder();
        SecureRandom random = new SecureRandom();
        for (int i = 0; i < length; i++) key.append(chars.charAt(random.nextInt(chars.length())));
        return key.toString();
    }

    /** The same scheme as AESUtil: Base64 of a random IV and AES/CBC/PKCS5Padding. */
    private static String encrypt(String content, String key) {
        try {
            byte[] iv = new byte[16];
            RANDOM.nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"),
                    new IvParameterSpec(iv));
            byte[] encrypted = cipher.doFinal(content.getBytes(StandardCharsets.UTF_8));
            byte[] out = Arrays.copyOf(iv, 16 + encrypted.length);
            System.arraycopy(encrypted, 0, out, 16, encrypted.length);
            return Base64.getEncoder().encodeToString(out);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String decrypt(String content, String key) {
        try {
            byte[] in = Base64.getDecoder().decode(content);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"),
                    new IvParameterSpec(in, 0, 16));
            return new String(cipher.doFinal(in, 16, in.length - 16), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }
}
