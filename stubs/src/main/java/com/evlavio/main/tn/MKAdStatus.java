// Stand-in for the MK ("Turbo") ad SDK's ad status, which no registry serves: whether a loaded ad
// can be shown.
package com.evlavio.main.tn;

public class MKAdStatus {

    private final boolean ready;

    public MKAdStatus(boolean ready) {
        this.ready = ready;
    }

    public boolean isReady() {
        return ready;
    }
}
