// Stand-in for TopOn's ATNativeEventListener, which no registry serves: events of a shown native
// ad. The stand-in never loads a native ad, so no event is ever sent and none is declared here.
package com.anythink.nativead.api;

public interface ATNativeEventListener {
}
