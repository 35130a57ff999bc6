// Stand-in for DVMediaSelector's selection callback, which no registry serves: the paths of the
// pictures or videos taken.
package com.devil.library.media.listener;

import java.util.List;

public interface OnSelectMediaListener {

    void onSelectMedia(List<String> paths);
}
