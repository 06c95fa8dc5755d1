// Plain stand-in for DKVideoPlayer's global settings.
package com.dueeeke.videoplayer.player;

public class VideoViewConfig {
    private VideoViewConfig() {
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        /**
         * The factory is dropped here, while DKVideoPlayer's builder keeps it for the built
         * config.
         */
        public Builder setPlayerFactory(AndroidMediaPlayerFactory factory) {
            return this;
        }

        public VideoViewConfig build() {
            return new VideoViewConfig();
        }
    }
}
