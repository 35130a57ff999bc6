// Stand-in for the Pangle download library's AppPrivacyPolicyActivity, which no registry serves: a screen the ad SDK
// opens; the app only names its class.
package com.ss.android.downloadlib.addownload.compliance;

import android.app.Activity;

public class AppPrivacyPolicyActivity extends Activity {
}
