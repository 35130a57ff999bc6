// Stand-in for TopOn's CustomNativeAdapter, which no registry serves: the base of a custom
// network's native adapter. It hands loaded CustomNativeAds to the host.
package com.anythink.nativead.unitgroup.api;

import com.anythink.core.api.ATBaseAdAdapter;

public abstract class CustomNativeAdapter extends ATBaseAdAdapter {
}
