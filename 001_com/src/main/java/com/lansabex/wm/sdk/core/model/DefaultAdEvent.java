/*
 * An immutable ad event that carries a type, the object it concerns, an optional error and a video
 * duration. The public constructor covers events that carry only data: no error and duration 0.
 * The Builder covers the rest, and any field left unset stays null or 0.
 */
package com.lansabex.wm.sdk.core.model;

public class DefaultAdEvent implements AdEvent {
    private final int type;
    private final Object data;
    private final AdErrorInfo error;
    private final int videoDuration;

    public DefaultAdEvent(int type, Object data) {
        this(type, data, null, 0);
    }

    private DefaultAdEvent(int type, Object data, AdErrorInfo error, int videoDuration) {
        this.type = type;
        this.data = data;
        this.error = error;
        this.videoDuration = videoDuration;
    }

    @Override
    public int getType() {
        return type;
    }

    @Override
    public AdErrorInfo getError() {
        return error;
    }

    @Override
    public Object getData() {
        return data;
    }

    @Override
    public int getVideoDuration() {
        return videoDuration;
    }

    public static class Builder {
        private final int type;
        private Object data;
        private AdErrorInfo error;
        private int videoDuration;

        public Builder(int type) {
            this.type = type;
        }

        /**
         * The ad data becomes the event's data object. setError and setErrorInfo both write the
         * same error field, so whichever is called last wins.
         */
        public Builder setAdData(AdData data) {
            this.data = data;
            return this;
        }

        public Builder setError(int code, String message) {
            this.error = new AdErrorInfo(code, message);
            return this;
        }

        public Builder setErrorInfo(AdErrorInfo error) {
            this.error = error;
            return this;
        }

        public Builder setVideoDuration(int videoDuration) {
            this.videoDuration = videoDuration;
            return this;
        }

        /**
         * Building copies the builder's current values, so the same builder can be changed and
         * built again without affecting events already built.
         */
        public DefaultAdEvent build() {
            return new DefaultAdEvent(type, data, error, videoDuration);
        }
    }
}
