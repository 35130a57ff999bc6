// Stand-in for the JD union ad SDK's JADPrivateController, which no registry serves: what the app
// lets the SDK read about the device.
package com.jd.ad.sdk.bl.initsdk;

import com.jd.ad.sdk.dl.baseinfo.JADLocation;

public abstract class JADPrivateController {

    public abstract boolean isCanUseLocation();

    public abstract JADLocation getLocation();

    public abstract boolean isCanUseIP();

    public abstract String getIP();

    public abstract String getOaid();
}
