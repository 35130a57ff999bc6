// Stand-in for TopOn's ATAdConst, which no registry serves: the currency a bid price is in.
package com.anythink.core.api;

public final class ATAdConst {

    private ATAdConst() {
    }

    public enum CURRENCY {
        /** yuan */
        RMB,
        /** fen, a hundredth of a yuan */
        RMB_CENT
    }
}
