// Stand-in for the app's content server (BuildConfig.API_URL): serves config.json, the language feeds,
// thumbnails, HLS playlists and segments, the VAST tag and the download files from the plain data files in
// stubs/contentserver/data/ (on the class path as contentserver/data/). "{BASE}" in a text file becomes
// this server's own http://127.0.0.1:<port>/. Download files (dl/) need the signed URL the app builds:
// token = base64url_nopad(md5(secret + path + expires)), expires not passed; the secret is data/cdn-secret.txt,
// whose AES-encrypted form is the config's cdn.token.
// Run on its own: java -cp target/classes contentserver.ContentServer [port], then point the app at it with
// -Dloolookids.api.url=http://127.0.0.1:<port>/ . Optional -Dcontentserver.country=XX is sent as the CDN's
// CDN-RequestCountryCode header.
package contentserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

public final class ContentServer {
    private final HttpServer server;

    private ContentServer(HttpServer server) {
        this.server = server;
    }

    /** Starts serving on 127.0.0.1:port (0 picks a free port). */
    public static ContentServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        ContentServer contentServer = new ContentServer(server);
        server.createContext("/", contentServer::handle);
        server.start();
        return contentServer;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            // Files only: no directories, no way out of data/, and never the signing secret
            boolean servable = path.matches("/[\\w/-]*\\.\\w+")
                    && !path.equals("/cdn-secret.txt");
            byte[] body = servable ? read(path.substring(1)) : null;
            int status = 200;
            if (body == null) {
                status = 404;
                body = "not found".getBytes(StandardCharsets.UTF_8);
            } else if (path.startsWith("/dl/") && !signed(path, exchange.getRequestURI().getRawQuery())) {
                status = 403;
                body = "bad signature".getBytes(StandardCharsets.UTF_8);
            } else if (path.matches(".*\\.(json|m3u8|xml)")) {
                body = new String(body, StandardCharsets.UTF_8).replace("{BASE}", getBaseUrl())
                        .getBytes(StandardCharsets.UTF_8);
            }
            exchange.getResponseHeaders().add("Content-Type", status == 200 ? contentType(path) : "text/plain");
            String country = System.getProperty("contentserver.country");
            if (country != null) {
                exchange.getResponseHeaders().add("CDN-RequestCountryCode", country);
            }
            exchange.sendResponseHeaders(status, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        } finally {
            exchange.close();
        }
    }

    private static boolean signed(String path, String query) throws IOException {
        Map<String, String> params = new HashMap<>();
        if (query != null) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    params.put(pair.substring(0, eq), pair.substring(eq + 1));
                }
            }
        }
        String token = params.get("token");
        String expires = params.get("expires");
        if (token == null || expires == null || !expires.matches("\\d+")
                || Long.parseLong(expires) < System.currentTimeMillis() / 1000) {
            return false;
        }
        String secret = new String(read("cdn-secret.txt"), StandardCharsets.UTF_8).trim();
        try {
            byte[] md5 = MessageDigest.getInstance("MD5")
                    .digest((secret + path + expires).getBytes(StandardCharsets.UTF_8));
            return Base64.getUrlEncoder().withoutPadding().encodeToString(md5).equals(token);
        } catch (Exception e) {
            return false;
        }
    }

    private static byte[] read(String name) throws IOException {
        try (InputStream in = ContentServer.class.getResourceAsStream("/contentserver/data/" + name)) {
            if (in == null) {
                return null;
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }

    private static String contentType(String path) {
        if (path.endsWith(".json")) return "application/json; charset=utf-8";
        if (path.endsWith(".m3u8")) return "application/vnd.apple.mpegurl";
        if (path.endsWith(".ts")) return "video/mp2t";
        if (path.endsWith(".mp4")) return "video/mp4";
        if (path.endsWith(".png")) return "image/png";
        if (path.endsWith(".xml")) return "application/xml";
        return "application/octet-stream";
    }

    public static void main(String[] args) throws IOException {
        ContentServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Content server at " + server.getBaseUrl());
    }
}
