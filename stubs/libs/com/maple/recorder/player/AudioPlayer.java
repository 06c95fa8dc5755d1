// Plain stand-in for the maple recorder's audio player: plays a file or URL with Android's
// MediaPlayer and tells its listener (PlayStateListener) when playing starts and ends.
// setDuration takes the length in seconds; rewind / fastForward move back / forward by some
// seconds, updating a seek bar and a time label.
package com.maple.recorder.player;

import android.media.MediaPlayer;
import android.widget.SeekBar;
import android.widget.TextView;
import java.io.IOException;
import java.util.Locale;

public class AudioPlayer {
    private final MediaPlayer player = new MediaPlayer();
    private boolean prepared;
    private int durationSeconds;
    private PlayStateListener listener;

    public AudioPlayer() {
        player.setOnCompletionListener(mp -> {
            if (listener != null) listener.onPlayStateChanged(false);
        });
    }

    public void setPlayStateListener(PlayStateListener listener) {
        this.listener = listener;
    }

    public void setDataSource(String source) {
        player.reset();
        prepared = false;
        try {
            player.setDataSource(source);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void setDuration(int seconds) {
        durationSeconds = seconds;
    }

    public MediaPlayer getMediaPlayer() {
        return player;
    }

    public void play() {
        if (!prepared) {
            try {
                player.prepare();
                prepared = true;
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }
        }
        player.start();
        if (listener != null) listener.onPlayStateChanged(true);
    }

    public void pause() {
        if (player.isPlaying()) player.pause();
    }

    public boolean isPlaying() {
        return player.isPlaying();
    }

    public void stop() {
        if (prepared) player.stop();
        prepared = false;
    }

    public void rewind(int seconds, SeekBar seekBar, TextView timeView) {
        moveTo(player.getCurrentPosition() - seconds * 1000, seekBar, timeView);
    }

    public void fastForward(int seconds, SeekBar seekBar, TextView timeView) {
        moveTo(player.getCurrentPosition() + seconds * 1000, seekBar, timeView);
    }

    private void moveTo(int millis, SeekBar seekBar, TextView timeView) {
        int end = prepared ? player.getDuration() : durationSeconds * 1000;
        millis = Math.max(0, Math.min(millis, end));
        if (prepared) player.seekTo(millis);
        seekBar.setProgress(millis);
        if (timeView != null) timeView.setText(String.format(Locale.ROOT, "%02d:%02d", millis / 60000, millis / 1000 % 60));
    }

    public abstract static class PlayStateListener {
        public abstract void onPlayStateChanged(boolean isPlaying);
    }
}
