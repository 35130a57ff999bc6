// Stand-in for DVMediaSelector's MediaSelectorManager, which no registry serves: its camera
// screens are not available here, so opening the camera takes nothing and the listener is
// never called (as when the user leaves the camera without a shot). With no selector screens,
// the image loader is not needed either.
package com.devil.library.media;

import android.app.Activity;

import com.devil.library.media.config.DVCameraConfig;
import com.devil.library.media.listener.ImageLoader;
import com.devil.library.media.listener.OnSelectMediaListener;

public class MediaSelectorManager {

    private static final MediaSelectorManager INSTANCE = new MediaSelectorManager();

    private MediaSelectorManager() {
    }

    public static MediaSelectorManager getInstance() {
        return INSTANCE;
    }

    public void initImageLoader(ImageLoader imageLoader) {
    }

    public static DVCameraConfig.Builder getDefaultCameraConfigBuilder() {
        return new DVCameraConfig.Builder();
    }

    public static void openCameraWithConfig(Activity activity, DVCameraConfig config, OnSelectMediaListener listener) {
    }
}
