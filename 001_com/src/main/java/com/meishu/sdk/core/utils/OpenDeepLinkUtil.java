/*
 * Holds one process-wide listener, created lazily by a holder class, that is told once whether a
 * deep link opened. notifyJumpDeepLinkRes delivers the result and then clears the listener, so
 * later calls do nothing until a new listener is set.
 */
package com.meishu.sdk.core.utils;

public class OpenDeepLinkUtil {
    private OnOpenDeepLinkListener openDeepLinkListener;

    private OpenDeepLinkUtil() {

    }

    public static OpenDeepLinkUtil getInstance() {
        return OpenDeepLinkUtilHolder.instance;
    }

    private static class OpenDeepLinkUtilHolder {
        private static final OpenDeepLinkUtil instance = new OpenDeepLinkUtil();
    }

    public void setJumpDeepLinkListener(OnOpenDeepLinkListener openDeepLinkListener) {
        this.openDeepLinkListener = openDeepLinkListener;
    }

    /**
     * If the listener throws, the error is printed and the listener is not cleared.
     */
    public static void notifyJumpDeepLinkRes(boolean jumpSuccess) {
        try {
            if (OpenDeepLinkUtil.getInstance().openDeepLinkListener != null) {
                OpenDeepLinkUtil.getInstance().openDeepLinkListener.onOpenDeepLinkRes(jumpSuccess);
                OpenDeepLinkUtil.getInstance().openDeepLinkListener = null;
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    public interface OnOpenDeepLinkListener {

        void onOpenDeepLinkRes(boolean jumpSuccess);
    }
}
