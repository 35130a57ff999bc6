// Stand-in for TopOn's ATNativePrepareExInfo, which no registry serves: prepare info that also
// names the views that open the creative.
package com.anythink.nativead.api;

import android.view.View;

import java.util.List;

public class ATNativePrepareExInfo extends ATNativePrepareInfo {

    private List<View> creativeClickViewList;

    public List<View> getCreativeClickViewList() {
        return creativeClickViewList;
    }

    public void setCreativeClickViewList(List<View> views) {
        this.creativeClickViewList = views;
    }
}
