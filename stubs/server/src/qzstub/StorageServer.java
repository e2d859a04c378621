// 代替腾讯云 COS/VOD 存储和文件服务器（storage.example、files.example、cdn.example 等）、影视站和高德 POI 服务：
// 本机 443 端口的 HTTPS，任何主机名。PUT /<key> 存对象，GET /<key> 取对象（先 target/stub-storage，再 storage-seed）。
package qzstub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StorageServer {
    static final File SEED = new File("stubs/server/storage-seed");
    static final File STORE = new File("target/stub-storage");

    public static HttpsServer start(int port) throws Exception {
        char[] pw = "qzstub".toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream("stubs/server/stub-keystore.p12")) {
            ks.load(in, pw);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pw);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        HttpsServer server = HttpsServer.create(new InetSocketAddress(port), 50);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", StorageServer::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        return server;
    }

    static void handle(HttpExchange ex) throws IOException {
        try {
            String host = String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceAll(":\\d+$", "");
            String key = ex.getRequestURI().getPath().substring(1);
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            if (key.contains("..")) {
                send(ex, 404, "text/plain", new byte[0]);
            } else if (ex.getRequestMethod().equals("PUT")) {
                byte[] body = ex.getRequestBody().readAllBytes();
                File f = new File(STORE, key);
                f.getParentFile().mkdirs();
                Files.write(f.toPath(), body);
                String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(body)));
                ex.getResponseHeaders().set("ETag", "\"" + md5 + "\"");
                send(ex, 200, "text/plain", new byte[0]);
            } else if (host.equals("restapi.amap.example")) {
                send(ex, 200, "application/json; charset=utf-8", PoiSearch.search(key, q).getBytes(StandardCharsets.UTF_8));
            } else {
                String page = FilmSite.page(host, key, q);
                File f = new File(STORE, key);
                if (!f.isFile()) f = new File(SEED, key);
                if (page != null) {
                    send(ex, 200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
                } else if (f.isFile()) {
                    // Object reads answer with only a Content-Type guessed from the key's suffix
                    // and no ETag header, whereas COS object downloads also return the object's
                    // ETag.
                    send(ex, 200, type(key), Files.readAllBytes(f.toPath()));
                } else {
                    // A missing key gets a plain-text 404 here, while COS answers a missing object
                    // with a 404 carrying an XML error body.
                    send(ex, 404, "text/plain", "not found".getBytes());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes());
        } finally {
            ex.close();
        }
    }

    static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) ex.getResponseBody().write(body);
    }

    // 文本文件按读取方的编码存放（gb2312），这里不声明字符集
    static String type(String key) {
        String k = key.toLowerCase();
        if (k.endsWith(".jpg") || k.endsWith(".jpeg")) return "image/jpeg";
        if (k.endsWith(".png")) return "image/png";
        if (k.endsWith(".mp4")) return "video/mp4";
        if (k.endsWith(".txt")) return "text/plain";
        if (k.endsWith(".json")) return "application/json";
        return "application/octet-stream";
    }

    static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String kv : raw.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) q.put(kv.substring(0, i), URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
        }
        return q;
    }

    static String read(String path) throws IOException {
        return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
    }
}
