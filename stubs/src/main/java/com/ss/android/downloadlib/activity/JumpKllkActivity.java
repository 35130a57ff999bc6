// Stand-in for the Pangle download library's JumpKllkActivity, which no registry serves: a screen the ad SDK
// opens; the app only names its class.
package com.ss.android.downloadlib.activity;

import android.app.Activity;

public class JumpKllkActivity extends Activity {
}
