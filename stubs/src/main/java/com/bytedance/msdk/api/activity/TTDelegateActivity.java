// Stand-in for GroMore's TTDelegateActivity, which no registry serves: a screen the ad SDK opens;
// the app only names its class.
package com.bytedance.msdk.api.activity;

import android.app.Activity;

public class TTDelegateActivity extends Activity {
}
