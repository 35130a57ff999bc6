// Stand-in for the IPD DSP ad SDK's Dsp, which no registry serves: only the members the plug-in
// calls; ads are plain views (com.example.stubads.AdScreen).
package com.ipd.dsp;

import com.ipd.dsp.api.DspLoadManager;

public class Dsp {
    private static final DspLoadManager LOAD_MANAGER = new DspLoadManager();

    public static DspLoadManager getLoadManager() {
        return LOAD_MANAGER;
    }
}
