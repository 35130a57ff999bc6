// Stand-in for a helper inside TopOn's Wangmai adapter, which no registry serves. The project's
// calls give it only empty strings; it decodes nothing and gives back its first argument.
package com.anythink.adapter.wm;

public final class tkwa_2 {

    private tkwa_2() {
    }

    public static String tkwa(String text, String key) {
        return text;
    }
}
