// Stand-in for TopOn's ATShakeViewListener, which no registry serves: given with a request for a
// native ad's shake or slide view.
package com.anythink.core.api;

public interface ATShakeViewListener {
}
