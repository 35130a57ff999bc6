// Stand-in for the DM ad SDK's ad server (com.bririvan.sdk), which can't be had: on loopback it
// answers the SDK's protobuf calls (SDK configuration, union configuration with the channels'
// positions, RTB ads of the SDK's own DSP, heartbeat) from stubserver/dmads.json, and takes the
// track reports and notices. The JVM property dmsdk.server.base points the SDK here.
package com.example.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.protobuf.Descriptors;
import com.google.protobuf.DynamicMessage;
import com.google.protobuf.Message;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class DmAdServer {
    /** The SDK's generated classes, looked up when the server runs beside the SDK. */
    private static final String PROTO = "com.bririvan.sdk.common.proto.";
    private final JsonObject data;
    private final List<String> received = new ArrayList<>();
    private HttpServer http;

    private DmAdServer(JsonObject data) {
        this.data = data;
    }

    /** Starts the server on loopback (port 0: a free port) and points the SDK at it. */
    public static DmAdServer start(int port) throws IOException {
        JsonObject data;
        try (InputStream in = DmAdServer.class.getResourceAsStream("/stubserver/dmads.json")) {
            if (in == null) {
                throw new IOException("stubserver/dmads.json not on the class path");
            }
            data = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        DmAdServer s = new DmAdServer(data);
        s.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        s.http.createContext("/", s::handle);
        s.http.start();
        System.setProperty("dmsdk.server.base", s.baseUrl());
        return s;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        System.clearProperty("dmsdk.server.base");
        http.stop(0);
    }

    /** The paths asked so far, oldest first. */
    public synchronized List<String> requests() {
        return new ArrayList<>(received);
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        byte[] body;
        try (InputStream in = ex.getRequestBody()) {
            body = in.readAllBytes();
        }
        synchronized (this) {
            received.add(path);
        }
        byte[] answer;
        try {
            answer = answer(path, body);
        } catch (Exception e) {
            e.printStackTrace();
            ex.sendResponseHeaders(500, -1);
            ex.close();
            return;
        }
        ex.getResponseHeaders().set("Content-Type", "application/x-protobuf");
        ex.sendResponseHeaders(200, answer.length == 0 ? -1 : answer.length);
        if (answer.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(answer);
            }
        }
        ex.close();
    }

    private byte[] answer(String path, byte[] body) throws Exception {
        switch (path) {
            case "/sdkconfig":
                return message("Configuration", "ConfigurationResponse", data.getAsJsonObject("sdkconfig"));
            case "/unionconfig":
                return message("UnionConfiguration", "UnionConfigurationResponse", data.getAsJsonObject("unionconfig"));
            case "/heartbeat":
                return message("Heartbeat", "HeartbeatResponse", data.getAsJsonObject("heartbeat"));
            case "/sdk":
                return rtb(body);
            default:
                if (path.startsWith("/apk/")) {
                    return apk(path.substring(5));
                }
                // track reports, win notices, event tracks and landing pages: taken, nothing to say
                return new byte[0];
        }
    }

    /** The app an ad offers for download: 64 KiB standing for the package named in the path. */
    private static byte[] apk(String name) {
        byte[] file = new byte[64 * 1024];
        byte[] tag = ("APK " + name + "\n").getBytes(StandardCharsets.UTF_8);
        for (int i = 0; i < file.length; i++) {
            file[i] = tag[i % tag.length];
        }
        return file;
    }

    /** The ad of the slot the RTB request asks for, or status 204 (no ad) when there is none. */
    private byte[] rtb(byte[] body) throws Exception {
        Descriptors.Descriptor request = type("DMAdsApi", "RTBAdsRequest");
        DynamicMessage req = DynamicMessage.parseFrom(request, body);
        Message imp = (Message) req.getRepeatedField(request.findFieldByName("imp"), 0);
        String slot = (String) imp.getField(imp.getDescriptorForType().findFieldByName("adslot_id"));
        JsonObject ads = data.getAsJsonObject("rtb");
        JsonObject response = new JsonObject();
        if (ads.has(slot)) {
            String ad = ads.get(slot).toString().replace("{base}", baseUrl());
            JsonObject seat = new JsonObject();
            seat.add("ad", JsonParser.parseString("[" + ad + "]"));
            JsonObject info = new JsonObject();
            info.addProperty("dsp_id", 1);
            info.add("seat", JsonParser.parseString("[" + seat + "]"));
            response.addProperty("status", 0);
            response.add("info", JsonParser.parseString("[" + info + "]"));
        } else {
            response.addProperty("status", 204);
        }
        return message("DMAdsApi", "RTBAdsResponse", response);
    }

    private static Descriptors.Descriptor type(String outer, String name) throws Exception {
        Descriptors.FileDescriptor file = (Descriptors.FileDescriptor) Class.forName(PROTO + outer)
                .getMethod("getDescriptor").invoke(null);
        return file.findMessageTypeByName(name);
    }

    private static byte[] message(String outer, String name, JsonObject json) throws Exception {
        return build(type(outer, name), json).toByteArray();
    }

    /** JSON object to message: keys are field names, enums by value name, lists for repeated fields. */
    static Message build(Descriptors.Descriptor type, JsonObject json) {
        DynamicMessage.Builder builder = DynamicMessage.newBuilder(type);
        for (Map.Entry<String, JsonElement> e : json.entrySet()) {
            Descriptors.FieldDescriptor field = type.findFieldByName(e.getKey());
            if (field == null) {
                throw new IllegalArgumentException(type.getName() + " has no field " + e.getKey());
            }
            if (field.isRepeated()) {
                for (JsonElement item : e.getValue().getAsJsonArray()) {
                    builder.addRepeatedField(field, value(field, item));
                }
            } else {
                builder.setField(field, value(field, e.getValue()));
            }
        }
        return builder.build();
    }

    private static Object value(Descriptors.FieldDescriptor field, JsonElement v) {
        switch (field.getJavaType()) {
            case MESSAGE:
                return build(field.getMessageType(), v.getAsJsonObject());
            case ENUM:
                return field.getEnumType().findValueByName(v.getAsString());
            case INT:
                return v.getAsInt();
            case LONG:
                return v.getAsLong();
            case FLOAT:
                return v.getAsFloat();
            case DOUBLE:
                return v.getAsDouble();
            case BOOLEAN:
                return v.getAsBoolean();
            default:
                return v.getAsString();
        }
    }
}
