// Stand-in for JD Kepler's KeplerAttachParameter, which no registry serves: extra values sent
// with a page opened in the JD client.
package com.kepler.jd.sdk.bean;

public class KeplerAttachParameter {
}
