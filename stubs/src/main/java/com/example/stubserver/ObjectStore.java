/*
 * Stand-in for the object storage (Aliyun OSS) that UploadHelper writes to: not the real service.
 * A small HTTP server on loopback that keeps, in memory, the bytes PUT to /bucket/key (the
 * path-style address the OSS client uses for an IP endpoint) and serves them back on GET. Point
 * the app at it with the JVM system property "jingpinji.oss.endpoint" = endpoint(); the address
 * UploadHelper hands back is then endpoint()/bucket/key.
 */
package com.example.stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class ObjectStore {

    private final Map<String, byte[]> objects = new ConcurrentHashMap<>();
    private final Map<String, String> types = new ConcurrentHashMap<>();
    private HttpServer http;

    /** Starts the store on loopback; port 0 takes a free port. */
    public static ObjectStore start(int port) throws IOException {
        ObjectStore s = new ObjectStore();
        s.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        s.http.createContext("/", s::handle);
        s.http.start();
        return s;
    }

    /** The endpoint to give the OSS client, e.g. http://127.0.0.1:40123 */
    public String endpoint() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** The bytes stored under an address this store handed out (or its path), or null. */
    public byte[] get(String address) {
        String path = address.startsWith(endpoint()) ? address.substring(endpoint().length()) : address;
        return objects.get(URLDecoder.decode(path.split("\\?")[0], StandardCharsets.UTF_8));
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String method = ex.getRequestMethod();
        byte[] body = new byte[0];
        int code;
        try (InputStream in = ex.getRequestBody()) {
            if (path.chars().filter(c -> c == '/').count() < 2 || path.endsWith("/")) {
                code = 400;
            } else if (method.equals("PUT")) {
                byte[] bytes = in.readAllBytes();
                objects.put(path, bytes);
                String type = ex.getRequestHeaders().getFirst("Content-Type");
                types.put(path, type == null ? "application/octet-stream" : type);
                ex.getResponseHeaders().set("ETag", "\"" + md5(bytes) + "\"");
                code = 200;
            } else if (method.equals("GET") || method.equals("HEAD")) {
                byte[] bytes = objects.get(path);
                code = bytes == null ? 404 : 200;
                if (bytes != null) {
                    ex.getResponseHeaders().set("Content-Type", types.get(path));
                    ex.getResponseHeaders().set("ETag", "\"" + md5(bytes) + "\"");
                    body = method.equals("GET") ? bytes : body;
                }
            } else if (method.equals("DELETE")) {
                objects.remove(path);
                code = 204;
            } else {
                code = 405;
            }
        }
        ex.getResponseHeaders().set("x-oss-request-id", UUID.randomUUID().toString());
        ex.sendResponseHeaders(code, code == 204 || body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static String md5(byte[] bytes) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
                sb.append(String.format("%02X", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
