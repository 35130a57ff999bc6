// Stand-in for DVMediaSelector's DVCameraConfig, which no registry serves: the settings of one
// camera session, made by its Builder. The stand-in has no camera, so the settings are not kept.
package com.devil.library.media.config;

import com.devil.library.media.enumtype.DVMediaType;

public class DVCameraConfig {

    private DVCameraConfig() {
    }

    public static class Builder {

        public Builder isUseSystemCamera(boolean useSystemCamera) { return this; }

        public Builder needCrop(boolean needCrop) { return this; }

        public Builder cropSize(int aspectX, int aspectY, int outputX, int outputY) { return this; }

        public Builder mediaType(DVMediaType mediaType) { return this; }

        public Builder maxDuration(int seconds) { return this; }

        public Builder flashLightEnable(boolean enable) { return this; }

        public DVCameraConfig build() {
            return new DVCameraConfig();
        }
    }
}
