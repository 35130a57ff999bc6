// Stand-in for the JY ad SDK's JyInterstitial, which no registry serves. The JY SDK's interstitial
// has the JL SDK's API (listener, eCPM, validity, show), so the stand-in is the JL one
// (cn.jl.ad.sdk.jlapi.JlInterstitial).
package cn.jy.ad.sdk.jyapi;

import cn.jl.ad.sdk.jlapi.JlInterstitial;

public class JyInterstitial extends JlInterstitial {

    JyInterstitial(String codeId, double ecpm) {
        super(codeId, ecpm);
    }
}
