package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the provider's catalog server, which can't be had here. It answers on 127.0.0.1
 * (the JVM hosts file in stubs/hosts maps the app's host names there): port 80 (http) and port 443
 * (https, self-signed certificate made at build time) for www.appstore.example and
 * www.catalog-host.example. The .php paths answer over https only, with the JSON data files in
 * stubs/data; every other path with the file of that path under stubs/files, and "/" with a plain 200.
 * A test may replace a path's body or delay its answer.
 */
public final class CatalogServer {
    private static final File ROOT = new File(System.getProperty("stubs.dir", "stubs"));
    private static final Map<String, byte[]> bodies = new ConcurrentHashMap<>();
    private static final Map<String, Long> delays = new ConcurrentHashMap<>();
    private static HttpServer http;
    private static HttpsServer https;

    private CatalogServer() {
    }

    public static synchronized void start() throws Exception {
        if (http != null) return;
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        http.createContext("/", CatalogServer::handle);
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();
        https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        https.createContext("/", CatalogServer::handle);
        https.setExecutor(Executors.newCachedThreadPool());
        https.start();
    }

    public static synchronized void stop() {
        if (http == null) return;
        http.stop(0);
        https.stop(0);
        http = null;
        https = null;
    }

    /** Answers path with body instead of its data file, until reset. */
    public static void put(String path, String body) {
        bodies.put(path, body.getBytes());
    }

    /** Holds the answer to path for the given milliseconds, until reset. */
    public static void delay(String path, long millis) {
        delays.put(path, millis);
    }

    public static void reset() {
        bodies.clear();
        delays.clear();
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        try {
            Thread.sleep(delays.getOrDefault(path, 0L));
        } catch (InterruptedException ignored) {
        }
        boolean cleartextData = path.endsWith(".php") && !(exchange instanceof HttpsExchange);
        byte[] body = cleartextData ? null : bodies.get(path);
        if (body == null && !cleartextData) {
            File file = path.endsWith(".php")
                    ? new File(ROOT, "data/" + new File(path).getName().replace(".php", ".json"))
                    : new File(ROOT, "files" + path);
            if (path.equals("/")) body = "ok".getBytes();
            else if (file.isFile()) body = Files.readAllBytes(file.toPath());
        }
        if (body == null) {
            exchange.sendResponseHeaders(404, -1);
        } else {
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }

    private static SSLContext sslContext() throws Exception {
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword", "changeit").toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(System.getProperty("stubs.keystore", "target/stub-keystore.p12"))) {
            keyStore.load(in, password);
        }
        KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        factory.init(keyStore, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(factory.getKeyManagers(), null, null);
        return context;
    }
}
