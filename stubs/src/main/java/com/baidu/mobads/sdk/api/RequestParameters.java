// Stand-in for the Baidu ad SDK's RequestParameters, which no registry serves: only the members the plug-in
// calls; ads are plain views (com.example.stubads.AdScreen).
package com.baidu.mobads.sdk.api;

import java.util.HashMap;
import java.util.Map;

public class RequestParameters {
    public final Map<String, String> extras = new HashMap<>();
    public int bidFloor;

    public static class Builder {
        private final RequestParameters p = new RequestParameters();

        public Builder addExtra(String key, String value) {
            p.extras.put(key, value);
            return this;
        }

        public Builder setBidFloor(int floor) {
            p.bidFloor = floor;
            return this;
        }

        public RequestParameters build() {
            return p;
        }
    }
}
