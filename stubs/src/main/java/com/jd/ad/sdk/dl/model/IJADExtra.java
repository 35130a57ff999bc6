// Stand-in for the JD union ad SDK's IJADExtra, which no registry serves: facts about a loaded
// ad; its price in fen.
package com.jd.ad.sdk.dl.model;

public interface IJADExtra {

    int getPrice();
}
