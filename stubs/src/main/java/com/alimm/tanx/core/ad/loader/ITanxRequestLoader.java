// Stand-in for the Tanx ad SDK's ITanxRequestLoader, which no registry serves: only the members the plug-in
// calls; ads are plain views (com.example.stubads.AdScreen).
package com.alimm.tanx.core.ad.loader;

import java.util.List;

public interface ITanxRequestLoader {

    interface OnBiddingListener<T> {
        void onResult(List<T> ads);
    }
}
