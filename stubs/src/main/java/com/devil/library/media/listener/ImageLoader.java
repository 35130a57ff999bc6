// Stand-in for DVMediaSelector's image loader hook, which no registry serves: the app loads a
// picture (by path) into an ImageView of the selector's screens.
package com.devil.library.media.listener;

import android.content.Context;
import android.widget.ImageView;

public interface ImageLoader {

    void displayImage(Context context, String path, ImageView imageView);
}
