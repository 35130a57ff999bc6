/*
 * Part of the server stand-in (not the real server): the short-lived upload credentials (STS
 * token) the app asks for before UploadHelper writes a file to the object storage (ObjectStore
 * stands in for it). Only a signed-in account gets them.
 */
package com.example.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.Map;

final class UploadRoutes implements StubServer.Routes {

    private final SecureRandom random = new SecureRandom();

    @Override
    public JsonElement route(String path, Map<String, String> p, StubServer.Account account) {
        if (!path.equals("/v1/upload/sts-token") && !path.equals("/v1/upload/ststoken")) {
            return null;
        }
        StubServer.signedIn(account);
        JsonObject o = new JsonObject();
        o.addProperty("StatusCode", "200");
        o.addProperty("AccessKeyId", "STS." + text(12));
        o.addProperty("AccessKeySecret", text(24));
        o.addProperty("SecurityToken", text(48));
        o.addProperty("Expiration", Instant.now().plus(1, ChronoUnit.HOURS).truncatedTo(ChronoUnit.SECONDS).toString());
        return o;
    }

    private String text(int length) {
        String chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            sb.append(chars.charAt(random.nextInt(chars.length())));
        }
        return sb.toString();
    }
}
