// Plain stand-in for the maple recorder's preview player: plays the recorded file (through
// AudioPlayer), reports playing and stopping to its state listener, and hands a submitted
// recording to its file listener on the UI thread.
package com.maple.recorder.player;

import android.app.Activity;
import android.widget.SeekBar;
import android.widget.TextView;
import java.io.File;

public class VoicePlayer {
    private AudioPlayer player;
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
            player = new AudioPlayer();
            player.setPlayStateListener(new AudioPlayer.PlayStateListener() {
                @Override
                public void onPlayStateChanged(boolean isPlaying) {
                    if (stateListener != null) stateListener.onStateChanged(isPlaying);
                }
            });
        }
        source = file;
        player.setDataSource(file.getAbsolutePath());
        player.setDuration(duration);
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
        if (player != null) player.setDuration(seconds);
    }

    public void play() {
        if (player != null) player.play();
    }

    public void pause() {
        if (player != null) player.pause();
    }

    /** Goes on playing after a pause. */
    public void resume() {
        if (player != null && !player.isPlaying() && player.getMediaPlayer().getCurrentPosition() > 0) player.play();
    }

    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    public int getCurrentPosition() {
        return player == null ? 0 : player.getMediaPlayer().getCurrentPosition();
    }

    public void seekTo(int millis) {
        if (player != null) player.getMediaPlayer().seekTo(millis);
    }

    public void rewind(int seconds, SeekBar seekBar, TextView timeView) {
        if (player != null) player.rewind(seconds, seekBar, timeView);
    }

    public void fastForward(int seconds, SeekBar seekBar, TextView timeView) {
        if (player != null) player.fastForward(seconds, seekBar, timeView);
    }

    public void release() {
        if (player != null) {
            player.stop();
            player.getMediaPlayer().release();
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
