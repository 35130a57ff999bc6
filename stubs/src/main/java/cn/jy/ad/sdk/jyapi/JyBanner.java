// Stand-in for the JY ad SDK's JyBanner, which no registry serves. The JY SDK's banner has the JL
// SDK's API (listener, eCPM, view), so the stand-in is the JL one (cn.jl.ad.sdk.jlapi.JlBanner).
package cn.jy.ad.sdk.jyapi;

import android.content.Context;

import cn.jl.ad.sdk.jlapi.JlBanner;

public class JyBanner extends JlBanner {

    JyBanner(Context context, String codeId, double ecpm) {
        super(context, codeId, ecpm);
    }
}
