// Plain stand-in for DKVideoPlayer's MediaPlayer-backed player factory.
package com.dueeeke.videoplayer.player;

public class AndroidMediaPlayerFactory {
    public static AndroidMediaPlayerFactory create() {
        return new AndroidMediaPlayerFactory();
    }
}
