// Stand-in for Pangle's Stub_Activity, which no registry serves: a screen the ad SDK opens; the app only
// names its class.
package com.bytedance.sdk.openadsdk.stub.activity;

import android.app.Activity;

public class Stub_Activity extends Activity {
}
