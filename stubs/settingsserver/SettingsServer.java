// Stand-in for the app's settings server (https://callshow-api.example:18889, asked by
// share.Share.getData): answers GET /api/app/func/list?app_id=... with
// {"data":[entry,...]}, the entries of that app_id read from a data file at every request.
// JDK only (com.sun.net.httpserver). Start by hand from the project folder:
//   java stubs/settingsserver/SettingsServer.java [port] [data file]
// (defaults 18889 and stubs/settingsserver/settings.txt); the app's host name must point at this
// machine (tests: -Djdk.net.hosts.file=src/test/resources/hosts), and the client must trust the
// self-signed certificate in server.p12 (tests: -Djavax.net.ssl.trustStore=.../server.p12).
package settingsserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Data file: one entry a line, "app_id TAB entry", the entry being the JSON object the answer
 * lists ({"id":..,"app_func_key":..,"app_func_val":..,"app_id":<number>}); blank lines and lines
 * starting with # are skipped. Entries keep the file's order.
 */
public class SettingsServer {
    public static final int DEFAULT_PORT = 18889;
    public static final String PATH = "/api/app/func/list";
    /** Key and self-signed certificate for callshow-api.example (PKCS12, password "settings"). */
    public static final String KEYSTORE = "stubs/settingsserver/server.p12";

    /**
     * Starts serving dataFile on the loopback address; stop it with {@code stop(0)}.
     */
    public static HttpServer start(int port, final Path dataFile) throws IOException {
        HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls()));
        server.createContext(PATH, exchange -> {
            try {
                if (!PATH.equals(exchange.getRequestURI().getPath())) {
                    send(exchange, 404, "{\"data\":[]}");
                } else if (!"GET".equals(exchange.getRequestMethod())) {
                    send(exchange, 405, "{\"data\":[]}");
                } else {
                    String appId = queryParameter(exchange.getRequestURI().getRawQuery(), "app_id");
                    send(exchange, 200, answer(dataFile, appId));
                }
            } catch (IOException e) {
                send(exchange, 500, "{\"data\":[]}");
            }
        });
        server.start();
        return server;
    }

    private static SSLContext tls() throws IOException {
        char[] password = "settings".toCharArray();
        try (InputStream in = Files.newInputStream(Paths.get(KEYSTORE))) {
            KeyStore keys = KeyStore.getInstance("PKCS12");
            keys.load(in, password);
            KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            factory.init(keys, password);
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(factory.getKeyManagers(), null, null);
            return context;
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    /** {"data":[...]} with the entries of appId (none when appId is null or unknown) */
    static String answer(Path dataFile, String appId) throws IOException {
        StringBuilder answer = new StringBuilder("{\"data\":[");
        boolean first = true;
        List<String> lines = Files.readAllLines(dataFile, StandardCharsets.UTF_8);
        for (String line : lines) {
            if (line.trim().isEmpty() || line.startsWith("#")) {
                continue;
            }
            int tab = line.indexOf('\t');
            if (tab < 0 || appId == null || !line.substring(0, tab).equals(appId)) {
                continue;
            }
            if (!first) {
                answer.append(',');
            }
            answer.append(line.substring(tab + 1).trim());
            first = false;
        }
        return answer.append("]}").toString();
    }

    private static String queryParameter(String rawQuery, String name) throws UnsupportedEncodingException {
        if (rawQuery == null) {
            return null;
        }
        for (String pair : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            if (key.equals(name)) {
                return eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            }
        }
        return null;
    }

    private static void send(HttpExchange exchange, int code, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        Path dataFile = Paths.get(args.length > 1 ? args[1] : "stubs/settingsserver/settings.txt");
        if (!Files.isReadable(dataFile)) {
            System.err.println("cannot read data file " + dataFile.toAbsolutePath());
            System.exit(1);
        }
        start(port, dataFile);
        System.out.println("settings server on https://127.0.0.1:" + port + PATH + "?app_id=... serving " + dataFile.toAbsolutePath());
    }
}
