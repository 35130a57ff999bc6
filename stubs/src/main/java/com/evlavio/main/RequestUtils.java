// Stand-in for the MK ("Turbo") ad SDK's RequestUtils, which no registry serves: it fetches the
// SDK's config from the MK server. That server can't be had, so every fetch fails, on a thread of
// its own as a network fetch would.
package com.evlavio.main;

import java.io.IOException;
import java.util.Map;

public class RequestUtils {

    public interface MySDKCallback {
        void onSuccess(String result);

        void onFailure(Exception e);
    }

    public void fetchDataAsync(Map<String, String> params, final MySDKCallback callback) {
        new Thread(() -> callback.onFailure(new IOException("the MK config server is not available"))).start();
    }
}
