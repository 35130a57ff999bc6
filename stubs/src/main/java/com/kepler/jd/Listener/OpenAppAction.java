// Stand-in for JD Kepler's OpenAppAction, which no registry serves: the status of opening a page
// in the JD client.
package com.kepler.jd.Listener;

public interface OpenAppAction {

    void onStatus(int status, String url);
}
