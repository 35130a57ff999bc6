// Stand-in for JPush's JPushInterface, which no registry serves. There is no push service here:
// init registers the device on the spot (a fresh registration id, kept while the application
// runs: under Robolectric each test's application is a new install) and hands the registration to
// the app's receiver as the service would (see JPushMessageReceiver).
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;

import java.util.UUID;

public final class JPushInterface {

    /** The broadcast the push service sends to the app's receiver; "kind" tells what it carries. */
    public static final String ACTION_RECEIVER_MESSAGE = "cn.jpush.android.intent.RECEIVER_MESSAGE";

    private static String registrationId = "";
    /** The application the id was registered for. */
    private static Context registered;

    private JPushInterface() {
    }

    public static void setDebugMode(boolean debug) {
    }

    public static synchronized void init(Context context) {
        if (registered == context.getApplicationContext()) {
            return;
        }
        registered = context.getApplicationContext();
        registrationId = UUID.randomUUID().toString().replace("-", "").substring(0, 18);
        context.sendBroadcast(new Intent(ACTION_RECEIVER_MESSAGE).setPackage(context.getPackageName())
                .addCategory(context.getPackageName())
                .putExtra("kind", "register").putExtra("rid", registrationId));
    }

    public static synchronized String getRegistrationID(Context context) {
        return registered == context.getApplicationContext() ? registrationId : "";
    }
}
