package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Replacement for the company's discover-list and remote-config servers, which cannot be had. It
 * answers the app's own URLs (host and path; the query is ignored) with the replies in
 * replies.json beside this file (or set by setReply), and 404 for anything else. Runs and tests
 * make it the JVM's HTTP proxy (http.proxyHost/http.proxyPort) on this machine, so the app keeps
 * its URLs.
 */
public class ReplacementServer {
    private final HttpServer server;
    private final Map<String, String> replies = new ConcurrentHashMap<>();

    private ReplacementServer() throws IOException {
        try (InputStreamReader reader = new InputStreamReader(
                ReplacementServer.class.getResourceAsStream("replies.json"), StandardCharsets.UTF_8)) {
            for (Map.Entry<String, JsonElement> reply : JsonParser.parseReader(reader).getAsJsonObject().entrySet()) {
                replies.put(reply.getKey(), reply.getValue().toString());
            }
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::answer);
        server.start();
    }

    /**
     * Starts the server on a free loopback port and makes it the JVM's HTTP proxy.
     */
    public static ReplacementServer startAsProxy() throws IOException {
        ReplacementServer replacement = new ReplacementServer();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(replacement.server.getAddress().getPort()));
        return replacement;
    }

    /** Answers this host and path with this body from now on. */
    public void setReply(String hostAndPath, String body) {
        replies.put(hostAndPath, body);
    }

    public void stop() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.stop(0);
    }

    private void answer(HttpExchange exchange) throws IOException {
        URI uri = exchange.getRequestURI();
        String host = uri.getHost() != null ? uri.getHost() : exchange.getRequestHeaders().getFirst("Host");
        String reply = replies.get(host + uri.getPath());
        byte[] body = reply == null ? new byte[0] : reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(reply == null ? 404 : 200, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
