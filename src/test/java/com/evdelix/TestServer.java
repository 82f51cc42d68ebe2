/*
 * Runs a real HTTP server inside the test JVM, so requests can be checked exactly as they arrive
 * on the wire. Tests read the recorded requests from received and change status or response
 * between calls. Requests are handled on the server's threads, which is why the list is
 * copy-on-write and the reply fields are volatile.
 */
package com.evdelix;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** A server on 127.0.0.1 that records each request and answers with the given status and body. */
public class TestServer implements AutoCloseable {

    public static class Received {
        public String method;
        public String path;
        public String query;
        public String contentType;
        public String token;
        public String body;
    }

    public final List<Received> received = new CopyOnWriteArrayList<>();
    public volatile int status = 200;
    public volatile String response = "ok";
    private final HttpServer server;

    public TestServer() throws IOException {
        // Port 0 lets the system pick a free port, so tests do not depend on a fixed one; url()
        // reads the port that was chosen.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    private void handle(HttpExchange exchange) throws IOException {
        Received request = new Received();
        request.method = exchange.getRequestMethod();
        request.path = exchange.getRequestURI().getPath();
        // The raw query is null when the URL has no question mark, which the request tests check
        // with assertNull.
        request.query = exchange.getRequestURI().getRawQuery();
        request.contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        request.token = exchange.getRequestHeaders().getFirst("X-Token");
        request.body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        received.add(request);
        byte[] bytes = response.getBytes(StandardCharsets.UTF_8);
        // The exact byte count gives a fixed-length reply; an empty response gives 0, which
        // HttpExchange treats as a chunked reply.
        exchange.sendResponseHeaders(status, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
