// Stand-in for the UBiX SSP SDK's NativeAd, which no registry serves: a self-render ad (title,
// description, price in fen). Registering the app's views reports exposure; a tap on a click view
// is a click.
package com.evvolin.ssp.open.nativee;

import android.view.View;
import android.view.ViewGroup;

import com.example.stubads.StubAds;

import java.util.List;

public class NativeAd {

    private final String posId;
    private final double price;

    NativeAd(String posId, double price) {
        this.posId = posId;
        this.price = price;
    }

    public double getPrice() {
        return price;
    }

    public String getTitle() {
        return "UBiX ad " + posId;
    }

    public String getDescription() {
        return "UBiX stand-in ad";
    }

    public void registerViewForInteraction(ViewGroup container, List<View> clickViews,
                                           final UBiXNativeInteractionListener listener) {
        for (View v : clickViews) {
            v.setOnClickListener(listener::onAdClicked);
        }
        StubAds.post(listener::onAdExposed);
    }
}
