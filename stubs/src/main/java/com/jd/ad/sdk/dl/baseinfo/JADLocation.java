// Stand-in for the JD union ad SDK's JADLocation, which no registry serves: a device location
// (none is given here).
package com.jd.ad.sdk.dl.baseinfo;

public class JADLocation {
}
