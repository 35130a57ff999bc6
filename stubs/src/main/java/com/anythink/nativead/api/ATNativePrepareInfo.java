// Stand-in for TopOn's ATNativePrepareInfo, which no registry serves: which views of a native ad
// container take clicks.
package com.anythink.nativead.api;

public class ATNativePrepareInfo {
}
