// Stand-in for the Pangle download library's JumpUnknownSourceActivity, which no registry serves: a screen the ad SDK
// opens; the app only names its class.
package com.ss.android.socialbase.appdownloader.view;

import android.app.Activity;

public class JumpUnknownSourceActivity extends Activity {
}
