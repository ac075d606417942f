/*
 * Starts a local HTTP server that routes each request by the longest matching path prefix:
 * /ar_holographic/ goes to Api, /file/ serves game JSON from the Store or a placeholder APK, and
 * every other path goes to the Oss bucket. Each handler is wrapped so that it logs one stderr
 * line, answers 500 on an uncaught exception and always closes the exchange.
 */
package com.bellevex.rihaoar.stub;

import com.google.gson.JsonElement;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Stand-in for the app's backend (BASE_URL .../ar_holographic), its file host (/file/ARGunGame.json,
 * /file/SuperAR.json, the update APK) and its Aliyun OSS bucket (/ar-holographic-test/...), none of
 * which can be had: one JDK HttpServer on one port, seeded from data.json, state kept in the state dir.
 * Settings (system properties): port (8081), public.url (http://127.0.0.1:<port>), state.dir
 * (stubs/server/target/state), data.file (stubs/server/data.json), version.latest, version.min.
 * Codes for registering and resetting passwords are "sent" by printing OUTBOX lines on stdout.
 */
public class StubServer {

    public static void main(String[] args) throws IOException {
        System.setProperty("java.awt.headless", "true");
        // 控制台即发件箱，中文按 UTF-8 输出
        System.setOut(new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8));
        int port = Integer.getInteger("port", 8081);
        String publicUrl = System.getProperty("public.url", "http://127.0.0.1:" + port);
        Path stateDir = Paths.get(System.getProperty("state.dir", "stubs/server/target/state")).toAbsolutePath().normalize();
        Path dataFile = Paths.get(System.getProperty("data.file", "stubs/server/data.json"));

        Store store = Store.open(dataFile, stateDir, publicUrl);
        Oss oss = new Oss(store, stateDir.resolve("bucket"));
        oss.seed();
        Api api = new Api(store, oss);

        HttpServer server = HttpServer.create(new InetSocketAddress(port), 0);
        server.createContext("/ar_holographic/", logged(api::handle));
        server.createContext("/file/", logged(ex -> file(ex, store, stateDir.resolve("file"))));
        server.createContext("/", logged(oss::handle));   // 其余路径都是桶里的对象
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        System.out.println("stub server at " + publicUrl + " (port " + port + "), state in " + stateDir);
    }

    /** 每个请求在 stderr 记一行；未处理的异常答 500 */
    private static HttpHandler logged(HttpHandler h) {
        return ex -> {
            try {
                h.handle(ex);
            } catch (Exception e) {
                e.printStackTrace();
                try {
                    send(ex, 500, "text/plain;charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
                } catch (IOException ignored) {
                    // 响应头已发出，只能断开
                }
            } finally {
                System.err.println(ex.getRequestMethod() + " " + ex.getRequestURI() + " -> " + ex.getResponseCode());
                ex.close();
            }
        };
    }

    /** 文件服务器：两个游戏 JSON（来自 data.json）和升级用的占位 APK */
    private static void file(HttpExchange ex, Store store, Path dir) throws IOException {
        String name = ex.getRequestURI().getPath().substring("/file/".length());
        JsonElement game = store.data.games.get(name);
        if (game != null) {
            send(ex, 200, Oss.contentType(name), game.toString().getBytes(StandardCharsets.UTF_8));
        } else if (name.matches("app-\\d+\\.apk")) {
            Path apk = dir.resolve(name);
            if (!Files.exists(apk)) {
                Files.createDirectories(dir);
                Files.write(apk, Oss.placeholder(name, 256 * 1024));
            }
            send(ex, 200, Oss.contentType(name), Files.readAllBytes(apk));
        } else {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    static void send(HttpExchange ex, int status, String contentType, byte[] body) throws IOException {
        if (contentType != null) {
            ex.getResponseHeaders().set("Content-Type", contentType);
        }
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    /** 解析 a=1&b=2 形式（查询串或表单），值已解码 */
    static Map<String, String> query(String raw) {
        Map<String, String> m = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) {
            return m;
        }
        for (String pair : raw.split("&")) {
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            m.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return m;
    }

    static String escape(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
