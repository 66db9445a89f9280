/*
 * Stand-in for the program's backends, which can't be had here: one small HTTP server (the JDK's
 * com.sun.net.httpserver) on the address that every host the code names resolves to (pom.xml's
 * stub.ip, written into the test JVM's hosts file), on port 80 and, for the https names, on 443 with the
 * self-signed certificate in stub.p12, which the test JVM trusts through trust.p12. It keeps its data in memory, seeded from the JSON
 * files in data/, and answers each endpoint that a job calls from that data and from what was sent.
 * Each area of the program has its endpoints in a Routes class of its own, listed in ROUTES.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import okhttp3.internal.tls.OkHostnameVerifier;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StubServer {

    /** The endpoint classes, one for each area of the program. */
    private static final Routes[] ROUTES = {

        // student shell
        new ShellRoutes(),

        // student modules
        new ModulesRoutes(),

        // framework
        new FrameworkRoutes(),

        // whiteboard and live rooms
        new BoardRoutes(),

        // paper
        new PaperRoutes(),

        // pocket
        new PocketRoutes(),

        // study, assignment, correcting
        new StudyRoutes(),

        // host
        new HostRoutes(),

    };

    private static boolean started;
    private static HttpServer http;
    private static HttpsServer https;
    private static final Map<String, Routes.Handler> handlers = new LinkedHashMap<>();

    private StubServer() {
    }

    /**
     * Starts the server for this JVM. Each test sandbox of the JVM (its own class loader) has its
     * own copy of these classes and of their data; the copy of the sandbox whose tests run now
     * serves, so that what a test reads in the routes' data is what the server holds: a copy that
     * finds another sandbox's copy serving stops it and listens itself.
     */
    public static synchronized void start() {
        Object serving = System.getProperties().get(SERVING);
        if (serving == STOP) {
            return;
        }
        if (serving instanceof Runnable) {
            ((Runnable) serving).run();
        }
        if (!started) {
            started = true;
            for (Routes routes : ROUTES) {
                routes.register(handlers);
            }
        }
        String ip = System.getProperty("stub.ip", "127.0.0.1");
        ExecutorService pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        try {
            http = HttpServer.create(new InetSocketAddress(ip, 80), 50);
            https = HttpsServer.create(new InetSocketAddress(ip, 443), 50);
            https.setHttpsConfigurator(new HttpsConfigurator(tls()));
            // a client that asks for the default verifier (the OSS SDK) gets a device's, which checks
            // the certificate's names; the JVM's own refuses every name
            HttpsURLConnection.setDefaultHostnameVerifier(OkHostnameVerifier.INSTANCE);
        } catch (IOException | GeneralSecurityException e) {
            throw new IllegalStateException("stand-in server can't listen on " + ip, e);
        }
        for (HttpServer server : new HttpServer[] {http, https}) {
            server.createContext("/", StubServer::dispatch);
            server.setExecutor(pool);
            server.start();
        }
        System.getProperties().put(SERVING, STOP);
    }

    /** The JVM-wide key under which the serving copy leaves the way to stop it. */
    private static final String SERVING = "stub.server.serving";
    private static final Runnable STOP = () -> {
        http.stop(0);
        https.stop(0);
    };

    private static SSLContext tls() throws IOException, GeneralSecurityException {
        char[] password = "stubstub".toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        File dir = new File(System.getProperty("stub.data", "stubs/server/data")).getParentFile();
        try (InputStream in = new FileInputStream(new File(dir, "stub.p12"))) {
            keys.load(in, password);
        }
        KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        factory.init(keys, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(factory.getKeyManagers(), null, null);
        return context;
    }

    private static void dispatch(HttpExchange exchange) throws IOException {
        Request request = new Request(exchange);
        Routes.Handler handler = find(request.host + request.path);
        if (handler == null) {
            handler = find(request.path);
        }
        try {
            if (handler == null) {
                request.send(404, "text/plain", ("no stand-in for " + request.path).getBytes("UTF-8"));
            } else {
                // one request at a time: the routes' data is plain lists and maps, shared by the pool's threads
                synchronized (handlers) {
                    handler.handle(request);
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            request.send(500, "text/plain", String.valueOf(e).getBytes("UTF-8"));
        } finally {
            exchange.close();
        }
    }

    /** An exact path first, then the longest registered prefix ending in '*'. */
    private static Routes.Handler find(String key) {
        Routes.Handler exact = handlers.get(key);
        if (exact != null) {
            return exact;
        }
        Routes.Handler best = null;
        int bestLength = -1;
        for (Map.Entry<String, Routes.Handler> e : handlers.entrySet()) {
            String k = e.getKey();
            if (k.endsWith("*") && key.startsWith(k.substring(0, k.length() - 1)) && k.length() > bestLength) {
                best = e.getValue();
                bestLength = k.length();
            }
        }
        return best;
    }
}
