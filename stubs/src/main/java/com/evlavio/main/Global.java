// Stand-in for the MK ("Turbo") ad SDK's Global, which no registry serves: values the SDK shares.
// placement is the server's JSON map {MK placement id: ad network placement id}; no server is
// reachable here, so it stays null.
package com.evlavio.main;

public final class Global {

    /** The MK placement of the native ad being requested. */
    public static String nativePlacementId;

    /** JSON map of MK placement ids to ad network placement ids, as the server sent it. */
    public static String placement;

    private Global() {
    }
}
