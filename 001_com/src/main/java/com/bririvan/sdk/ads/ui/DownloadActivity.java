/*
 * Shows an offered app's details and starts its download. setAdData must be called before the
 * activity is created, because onCreate reads the ad and listener from static fields and finishes
 * at once when no ad was stored.
 */
package com.bririvan.sdk.ads.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bririvan.sdk.common.proto.DMAdsApi;
import com.bririvan.sdk.download.ApkDownloader;
import com.bririvan.sdk.download.DownloadListener;

/**
 * Shows the app an ad offers (name, developer, version, size) and downloads it on "下载".
 */
public class DownloadActivity extends Activity {
    private static DMAdsApi.RTBAdsResponseInfo.Seat.Ad adData;
    private static DownloadListener downloadListener;

    /**
     * Both values go into static fields shared by every instance, so a later call replaces what
     * the next page opened will show and use.
     */
    public static void setAdData(DMAdsApi.RTBAdsResponseInfo.Seat.Ad ad, DownloadListener listener) {
        adData = ad;
        downloadListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final DMAdsApi.RTBAdsResponseInfo.Seat.Ad ad = adData;
        if (ad == null) {
            finish();
            return;
        }
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView info = new TextView(this);
        // The size is printed as given with a " B" suffix, so a size of 2048 shows as "2048 B".
        info.setText(ad.getAppName() + "\n" + ad.getDeveloper() + "\n" + ad.getAppVersion() + "\n" + ad.getAppSize() + " B");
        layout.addView(info);
        Button download = new Button(this);
        download.setText("下载");
        download.setOnClickListener(v -> {
            // The ad was copied into a local at creation, but downloadListener is read from the
            // static field only on the press, so a setAdData call in between changes the listener
            // and not the ad.
            new ApkDownloader().startDownload(getApplicationContext(), ad, downloadListener);
            // The page closes right after the download is started and shows no progress itself.
            finish();
        });
        layout.addView(download);
        setContentView(layout);
    }
}
