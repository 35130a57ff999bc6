// Stand-in for the IPD DSP ad SDK's DspRewardVideoAdRequest, which no registry serves: only the members the plug-in
// calls; ads are plain views (com.example.stubads.AdScreen).
package com.ipd.dsp.request;

public class DspRewardVideoAdRequest extends DspAdRequest {
    public boolean disableFallingView;
    public boolean enableSlideView;
    public boolean oneClickShutdown;
    public boolean shakeable;
    public int fallingRate;
    public int shakeRequireForce;
    public String rewardExtra;

    public DspRewardVideoAdRequest(String slotId) {
        super(slotId);
    }

    public void isDisableFallingView(boolean v) { this.disableFallingView = v; }
    public void isEnableSlideView(boolean v) { this.enableSlideView = v; }
    public void isOneClickShutdown(boolean v) { this.oneClickShutdown = v; }
    public void isShakeable(boolean v) { this.shakeable = v; }
    public void setFallingRate(int rate) { this.fallingRate = rate; }
    public void setShakeRequireForce(int force) { this.shakeRequireForce = force; }
    public void setRewardExtra(String extra) { this.rewardExtra = extra; }
}
