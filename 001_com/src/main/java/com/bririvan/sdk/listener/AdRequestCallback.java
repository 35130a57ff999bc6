package com.bririvan.sdk.listener;

import com.bririvan.sdk.common.proto.DMAdsApi;

import java.util.List;

/**
 * Answer of an RTB request for the SDK's own ads: the ads and the DSP id that won them.
 */
public interface AdRequestCallback {
    void onSuccess(List<DMAdsApi.RTBAdsResponseInfo.Seat.Ad> ads, int dspId);

    void onFailed(int code, String msg);
}
