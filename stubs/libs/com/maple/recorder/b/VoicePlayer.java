// Plain stand-in for the maple recorder's preview player: plays the recorded file (through the
// player a), reports playing and stopping to its state listener, and hands a submitted
// recording to its file listener on the UI thread.
package com.maple.recorder.b;

import android.app.Activity;
import android.widget.SeekBar;
import android.widget.TextView;
import java.io.File;

public class VoicePlayer {
    private a player;
    private File source;
    private int duration;
    private PlaybackStateListener stateListener;
    private PlaybackFileListener fileListener;

    public void setPlaybackStateListener(PlaybackStateListener listener) {
        stateListener = listener;
    }

    public void setPlaybackFileListener(PlaybackFileListener listener) {
        fileListener = listener;
    }

    public void setSource(File file) {
        if (player == null) {
            player = new a();
            player.m(new a.d_2() {
                @Override
                public void a(boolean isPlaying) {
                    if (stateListener != null) stateListener.onStateChanged(isPlaying);
                }
            });
        }
        source = file;
        player.h(file.getAbsolutePath());
        player.l(duration);
    }

    public File getSourceFile() {
        return source;
    }

    /** Length in seconds. */
    public int getDuration() {
        return duration;
    }

    public void setDuration(int seconds) {
        duration = seconds;
        if (player != null) player.l(seconds);
    }

    public void play() {
        if (player != null) player.o();
    }

    public void pause() {
        if (player != null) player.j();
    }

    /** Goes on playing after a pause. */
    public void resume() {
        if (player != null && !player.i() && player.g().getCurrentPosition() > 0) player.o();
    }

    public boolean isPlaying() {
        return player != null && player.i();
    }

    public int getCurrentPosition() {
        return player == null ? 0 : player.g().getCurrentPosition();
    }

    public void seekTo(int millis) {
        if (player != null) player.g().seekTo(millis);
    }

    public void rewind(int seconds, SeekBar seekBar, TextView timeView) {
        if (player != null) player.a(seconds, seekBar, timeView);
    }

    public void fastForward(int seconds, SeekBar seekBar, TextView timeView) {
        if (player != null) player.e(seconds, seekBar, timeView);
    }

    public void release() {
        if (player != null) {
            player.b();
            player.g().release();
            player = null;
        }
        source = null;
    }

    public void submitRecording(Activity activity, File file) {
        Runnable saved = () -> {
            if (fileListener != null) fileListener.onFileSaved(file);
        };
        if (activity != null) activity.runOnUiThread(saved);
        else saved.run();
    }

    public interface PlaybackStateListener {
        void onStateChanged(boolean isPlaying);
    }

    public interface PlaybackFileListener {
        void onFileSaved(File file);
    }
}
