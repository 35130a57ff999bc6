// Stand-in for JD Kepler's KeplerApiManager, which no registry serves: no JD client link is
// available here, so opening a page reports NOT_AVAILABLE to the status listener.
package com.kepler.jd.login;

import android.content.Context;

import com.kepler.jd.Listener.OpenAppAction;
import com.kepler.jd.sdk.bean.KeplerAttachParameter;

public final class KeplerApiManager {

    /** Status of a page that could not be opened. */
    public static final int NOT_AVAILABLE = -1;

    private static final WebViewService WEB_VIEW_SERVICE = new WebViewService();

    private KeplerApiManager() {
    }

    public static WebViewService getWebViewService() {
        return WEB_VIEW_SERVICE;
    }

    /** Opens JD pages in the JD client. */
    public static final class WebViewService {

        private WebViewService() {
        }

        public void openAppWebViewPage(Context context, String url, KeplerAttachParameter parameter, OpenAppAction action) {
            if (action != null) {
                action.onStatus(NOT_AVAILABLE, url);
            }
        }
    }
}
