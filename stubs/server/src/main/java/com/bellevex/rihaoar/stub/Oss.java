/*
 * Stores one fixed bucket's objects as plain files, creates placeholder covers and content on
 * first start, issues temporary keys, checks V1 signatures, and answers GET and PUT only.
 */
package com.bellevex.rihaoar.stub;

import com.sun.net.httpserver.HttpExchange;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.Base64;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

/**
 * Part of the stand-in backend server: an Aliyun-OSS-compatible bucket (the real OSS can't be had).
 * Objects are at /ar-holographic-test/<key> (path style, what oss-android-sdk 2.9.21 sends when it sees
 * an IP endpoint) and at /<key> (what it sends when it takes the endpoint for a custom domain).
 * PUT needs an OSS V1 signature (Authorization: OSS keyId:sig + x-oss-security-token) made with a key
 * issued by getTokenW; GET is public, and a signed GET (header or presigned URL) is checked.
 * x-oss-process is ignored (the original is served). Objects are files under <state dir>/bucket.
 */
class Oss {
    static final String BUCKET = "ar-holographic-test";
    // 参与签名的子资源，见 OSS V1 签名规则
    private static final List<String> SIGNED_PARAMS = List.of("acl", "uploads", "location", "cors", "logging",
            "website", "referer", "lifecycle", "delete", "append", "uploadId", "partNumber", "security-token",
            "position", "response-cache-control", "response-content-disposition", "response-content-encoding",
            "response-content-language", "response-content-type", "response-expires", "x-oss-process",
            "sequential", "symlink", "restore", "tagging", "objectMeta");
    private static final Pattern RANGE = Pattern.compile("bytes=(\\d+)-(\\d*)");
    private static final long KEY_LIFETIME = 3600_000L;

    private final Store store;
    private final Path dir;
    private final SecureRandom random = new SecureRandom();

    Oss(Store store, Path dir) {
        this.store = store;
        this.dir = dir;
    }

    /** 首次启动时生成占位封面（单色 PNG）和内容文件 */
    void seed() throws IOException {
        for (Store.FileItem f : store.state.files) {
            if (!Files.exists(dir.resolve(Store.coverKey(f)))) {
                writePng(Store.coverKey(f));
            }
            Path content = dir.resolve(Store.contentKey(f));
            if (!Files.exists(content)) {
                write(Store.contentKey(f), placeholder(Store.contentKey(f), 128 * 1024));
            }
        }
        for (Store.News n : store.data.news) {
            if (!Files.exists(dir.resolve(Store.newsCoverKey(n)))) {
                writePng(Store.newsCoverKey(n));
            }
        }
    }

    private void writePng(String key) throws IOException {
        BufferedImage img = new BufferedImage(400, 250, BufferedImage.TYPE_INT_RGB);
        Color c = Color.getHSBColor((key.hashCode() & 0xffff) / 65536f, 0.55f, 0.85f);
        for (int y = 0; y < img.getHeight(); y++) {
            for (int x = 0; x < img.getWidth(); x++) {
                img.setRGB(x, y, c.getRGB());
            }
        }
        Path p = dir.resolve(key);
        Files.createDirectories(p.getParent());
        ImageIO.write(img, "png", p.toFile());
    }

    private void write(String key, byte[] bytes) throws IOException {
        Path p = dir.resolve(key);
        Files.createDirectories(p.getParent());
        Files.write(p, bytes);
    }

    /** 占位字节：一行说明加上按名字确定的伪随机数据 */
    static byte[] placeholder(String name, int size) {
        byte[] b = new byte[size];
        new Random(name.hashCode()).nextBytes(b);
        byte[] head = ("placeholder content for " + name + "\n").getBytes(StandardCharsets.UTF_8);
        System.arraycopy(head, 0, b, 0, Math.min(head.length, size));
        return b;
    }

    /** 发一组临时密钥（一小时有效），服务器记住它以便验签 */
    Map<String, Object> issueKey() {
        Store.Key k = new Store.Key();
        String id = "STS." + HexFormat.of().formatHex(bytes(10));
        k.secret = Base64.getEncoder().encodeToString(bytes(24));
        k.token = Base64.getEncoder().encodeToString(bytes(48));
        k.expires = System.currentTimeMillis() + KEY_LIFETIME;
        store.state.keys.values().removeIf(old -> old.expires < System.currentTimeMillis());
        store.state.keys.put(id, k);
        store.save();
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("accessKeyId", id);
        m.put("accessKeySecret", k.secret);
        m.put("securityToken", k.token);
        m.put("expiration", Instant.ofEpochMilli(k.expires).toString());
        return m;
    }

    private byte[] bytes(int n) {
        byte[] b = new byte[n];
        random.nextBytes(b);
        return b;
    }

    void handle(HttpExchange ex) throws IOException {
        // 路径式 /bucket/key；SDK 认不出 IP 端点时把它当自定义域名，发来的就是 /key
        String path = ex.getRequestURI().getPath();
        String key = path.startsWith("/" + BUCKET + "/") ? path.substring(BUCKET.length() + 2) : path.substring(1);
        Path file = dir.resolve(key).normalize();
        if (key.isEmpty() || !file.startsWith(dir)) {
            error(ex, 400, "InvalidObjectName", "The object name is not valid.");
            return;
        }
        Map<String, String> query = StubServer.query(ex.getRequestURI().getRawQuery());
        String method = ex.getRequestMethod();
        // Real Aliyun OSS also serves HEAD, DELETE and POST on objects, but this stub answers
        // every method other than GET and PUT with 405 MethodNotAllowed.
        if (!method.equals("GET") && !method.equals("PUT")) {
            error(ex, 405, "MethodNotAllowed", "The specified method is not allowed against this resource.");
            return;
        }
        // 先读完上传的内容，拒绝时客户端也能收到错误应答
        byte[] upload = method.equals("PUT") ? ex.getRequestBody().readAllBytes() : null;
        String[] denied = checkSignature(ex, key, query, upload != null);
        if (denied != null) {
            error(ex, 403, denied[0], denied[1]);
            return;
        }
        if (upload != null) {
            Files.createDirectories(file.getParent());
            // The upload is written as sent, and a Content-MD5 header takes part only in the
            // signature; real OSS rejects a body whose MD5 does not match that header with
            // InvalidDigest.
            Files.write(file, upload);
            ex.getResponseHeaders().set("ETag", etag(upload));
            ex.getResponseHeaders().set("x-oss-request-id", requestId());
            ex.sendResponseHeaders(200, -1);
            ex.close();
            return;
        }
        if (!Files.isRegularFile(file)) {
            error(ex, 404, "NoSuchKey", "The specified key does not exist.");
            return;
        }
        byte[] body = Files.readAllBytes(file);
        int from = 0, to = body.length - 1, status = 200;
        String range = ex.getRequestHeaders().getFirst("Range");
        Matcher m = range == null ? null : RANGE.matcher(range.trim());
        if (m != null && m.matches() && Integer.parseInt(m.group(1)) < body.length) {
            from = Integer.parseInt(m.group(1));
            if (!m.group(2).isEmpty()) {
                to = Math.min(to, Integer.parseInt(m.group(2)));
            }
            status = 206;
            ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + body.length);
        }
        // The Content-Type comes from the key's extension at read time, so a type sent with the
        // PUT is not kept; real OSS returns the Content-Type stored with the object at upload.
        ex.getResponseHeaders().set("Content-Type", contentType(key));
        ex.getResponseHeaders().set("ETag", etag(body));
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        ex.getResponseHeaders().set("Last-Modified", DateTimeFormatter.RFC_1123_DATE_TIME
                .format(Files.getLastModifiedTime(file).toInstant().atOffset(ZoneOffset.UTC)));
        ex.getResponseHeaders().set("x-oss-request-id", requestId());
        StubServer.send(ex, status, null, Arrays.copyOfRange(body, from, to + 1));
    }

    /**
     * 验 OSS V1 签名：StringToSign = VERB\nContent-MD5\nContent-Type\nDate(或 Expires)\n
     * + 排序后的 x-oss-* 头 + /bucket/key + 参与签名的子资源；签名 = Base64(HMAC-SHA1(secret, StringToSign))。
     * 返回 null 表示通过，否则返回 {错误码, 说明}。
     */
    private String[] checkSignature(HttpExchange ex, String key, Map<String, String> query, boolean required) {
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        String keyId, signature, date, token;
        if (auth != null && auth.startsWith("OSS ") && auth.indexOf(':') > 0) {
            keyId = auth.substring(4, auth.lastIndexOf(':')).trim();
            signature = auth.substring(auth.lastIndexOf(':') + 1).trim();
            date = ex.getRequestHeaders().getFirst("Date");
            token = ex.getRequestHeaders().getFirst("x-oss-security-token");
        } else if (query.containsKey("OSSAccessKeyId")) {
            keyId = query.get("OSSAccessKeyId");
            signature = query.get("Signature");
            date = query.get("Expires");
            token = query.get("security-token");
            try {
                if (Long.parseLong(date) * 1000 < System.currentTimeMillis()) {
                    return new String[]{"AccessDenied", "Request has expired."};
                }
            } catch (NumberFormatException e) {
                return new String[]{"AccessDenied", "Invalid Expires."};
            }
        } else {
            return required ? new String[]{"AccessDenied", "You have no right to access this object."} : null;
        }
        Store.Key k;
        synchronized (store) {
            k = store.state.keys.get(keyId);
        }
        if (k == null) {
            return new String[]{"InvalidAccessKeyId", "The OSS Access Key Id you provided does not exist in our records."};
        }
        if (k.expires < System.currentTimeMillis()) {
            return new String[]{"SecurityTokenExpired", "The security token you provided has expired."};
        }
        if (!k.token.equals(token)) {
            return new String[]{"InvalidAccessKeyId", "The security token you provided is invalid."};
        }
        StringBuilder s = new StringBuilder(ex.getRequestMethod()).append('\n');
        s.append(header(ex, "Content-MD5")).append('\n').append(header(ex, "Content-Type")).append('\n');
        s.append(date == null ? "" : date).append('\n');
        TreeMap<String, String> ossHeaders = new TreeMap<>();
        ex.getRequestHeaders().forEach((name, values) -> {
            if (name.toLowerCase().startsWith("x-oss-")) {
                ossHeaders.put(name.toLowerCase(), values.get(0).trim());
            }
        });
        ossHeaders.forEach((name, value) -> s.append(name).append(':').append(value).append('\n'));
        s.append('/').append(BUCKET).append('/').append(key);
        char sep = '?';
        for (String name : new TreeMap<>(query).keySet()) {
            if (SIGNED_PARAMS.contains(name)) {
                String value = query.get(name);
                s.append(sep).append(name).append(value.isEmpty() ? "" : "=" + value);
                sep = '&';
            }
        }
        if (!hmacSha1(k.secret, s.toString()).equals(signature)) {
            return new String[]{"SignatureDoesNotMatch", "The request signature we calculated does not match the "
                    + "signature you provided. StringToSign: " + s.toString().replace("\n", "\\n")};
        }
        return null;
    }

    private static String header(HttpExchange ex, String name) {
        String v = ex.getRequestHeaders().getFirst(name);
        return v == null ? "" : v.trim();
    }

    static String hmacSha1(String secret, String data) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            return Base64.getEncoder().encodeToString(mac.doFinal(data.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String etag(byte[] body) {
        try {
            return "\"" + HexFormat.of().withUpperCase().formatHex(MessageDigest.getInstance("MD5").digest(body)) + "\"";
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String requestId() {
        return UUID.randomUUID().toString().replace("-", "").substring(0, 24).toUpperCase();
    }

    static String contentType(String name) {
        String n = name.toLowerCase();
        if (n.endsWith(".png")) return "image/png";
        if (n.endsWith(".jpg") || n.endsWith(".jpeg")) return "image/jpeg";
        if (n.endsWith(".mp4")) return "video/mp4";
        if (n.endsWith(".json")) return "application/json;charset=utf-8";
        if (n.endsWith(".apk")) return "application/vnd.android.package-archive";
        return "application/octet-stream";
    }

    /** OSS 风格的 XML 错误，SDK 据此生成 ServiceException */
    private static void error(HttpExchange ex, int status, String code, String message) throws IOException {
        String id = requestId();
        ex.getResponseHeaders().set("x-oss-request-id", id);
        String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Error>\n  <Code>" + code + "</Code>\n  <Message>"
                + StubServer.escape(message) + "</Message>\n  <RequestId>" + id + "</RequestId>\n  <HostId>"
                + StubServer.escape(ex.getRequestHeaders().getFirst("Host")) + "</HostId>\n</Error>\n";
        StubServer.send(ex, status, "application/xml", xml.getBytes(StandardCharsets.UTF_8));
    }
}
