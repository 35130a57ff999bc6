/*
 * Part of the stand-in for the app's backend (not the real server): app versions. The version
 * path answers the release in stubserver/release.json, naming the stand-in's own address as the
 * download; FILES serves the package file itself, a zip that stands in for the apk (it holds
 * only a note of its version).
 */
package com.example.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

final class UpdateRoutes implements StubServer.Routes {

    /** Path prefix of the files the stand-in serves. */
    static final String FILES = "/download/";
    private static final JsonObject RELEASE = load();
    private final StubServer server;

    UpdateRoutes(StubServer server) {
        this.server = server;
    }

    @Override
    public JsonElement route(String path, Map<String, String> p, StubServer.Account account) {
        if (!path.equals("/v1/common/version")) {
            return null;
        }
        JsonObject o = RELEASE.deepCopy();
        String url = server.baseUrl() + FILES.substring(1) + o.remove("file").getAsString();
        o.remove("_comment");
        o.addProperty("down_url", url);
        o.addProperty("app_url", url);
        return o;
    }

    /** Serves the release's package file; any other name is not found. */
    static void serveFile(HttpExchange ex) throws IOException {
        System.out.println("StubServer " + ex.getRequestMethod() + " " + ex.getRequestURI().getPath());
        byte[] body = new byte[0];
        int status = 404;
        if (ex.getRequestURI().getPath().equals(FILES + RELEASE.get("file").getAsString())) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
                zip.putNextEntry(new ZipEntry("version.txt"));
                zip.write(RELEASE.get("version").getAsString().getBytes(StandardCharsets.UTF_8));
            }
            body = bytes.toByteArray();
            status = 200;
            ex.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
        }
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static JsonObject load() {
        try (InputStream in = UpdateRoutes.class.getResourceAsStream("/stubserver/release.json")) {
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
