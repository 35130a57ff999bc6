/*
 * Builds one clickable text row per entry of the dislike map, in the map's iteration order. It
 * reports showing, a chosen row and a cancel to the optional listener.
 */
package com.bririvan.sdk.dislike;

import android.app.Activity;
import android.app.Dialog;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bririvan.sdk.config.AdConfig;
import com.bririvan.sdk.platform.interfaces.ad.DMTemplateAd;

import java.util.Map;

/**
 * Asks why the user does not want the ad, one row per reason of the configuration's dislike list.
 */
public class DislikeDialog extends Dialog {
    public DislikeDialog(Activity activity, AdConfig adConfig, final DMTemplateAd.DislikeAdListener callback) {
        super(activity);
        LinearLayout list = new LinearLayout(activity);
        list.setOrientation(LinearLayout.VERTICAL);
        // The id given to onItemClick is the row's position and not the map key; the third row
        // reports id 2.
        int index = 0;
        for (final Map.Entry<Integer, String> reason : adConfig.getDislikeMap().entrySet()) {
            final int id = index++;
            TextView row = new TextView(activity);
            row.setText(reason.getValue());
            row.setPadding(48, 32, 48, 32);
            // A row click reports the choice and then dismisses. Dismissing does not fire the
            // cancel listener, so onClose does not follow.
            row.setOnClickListener(v -> {
                if (callback != null) {
                    callback.onItemClick(id, reason.getValue());
                }
                dismiss();
            });
            list.addView(row);
        }
        setContentView(list);
        setOnShowListener(d -> {
            if (callback != null) {
                callback.onShow();
            }
        });
        // Cancel, for example through back or an outside touch, is the only path that reports
        // onClose.
        setOnCancelListener(d -> {
            if (callback != null) {
                callback.onClose();
            }
        });
    }
}
