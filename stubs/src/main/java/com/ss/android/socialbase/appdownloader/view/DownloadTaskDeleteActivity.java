// Stand-in for the Pangle download library's DownloadTaskDeleteActivity, which no registry serves: a screen the ad SDK
// opens; the app only names its class.
package com.ss.android.socialbase.appdownloader.view;

import android.app.Activity;

public class DownloadTaskDeleteActivity extends Activity {
}
