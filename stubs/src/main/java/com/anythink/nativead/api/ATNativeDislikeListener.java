// Stand-in for TopOn's ATNativeDislikeListener, which no registry serves: the close button of a
// shown native ad. The stand-in never loads a native ad, so it is never called and declares
// nothing.
package com.anythink.nativead.api;

public abstract class ATNativeDislikeListener {
}
