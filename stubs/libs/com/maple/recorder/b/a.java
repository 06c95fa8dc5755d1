// Plain stand-in for the maple recorder's audio player, under the names its callers use: plays a
// file or URL with Android's MediaPlayer and tells its listener (d_2) when playing starts and ends.
// h sets the source, l its length in seconds, o plays, j pauses, b stops, i is "playing",
// g the MediaPlayer, a / e move back / forward by some seconds, updating a seek bar and a time label.
package com.maple.recorder.b;

import android.media.MediaPlayer;
import android.widget.SeekBar;
import android.widget.TextView;
import java.io.IOException;
import java.util.Locale;

public class a {
    private final MediaPlayer player = new MediaPlayer();
    private boolean prepared;
    private int durationSeconds;
    private d_2 listener;

    public a() {
        player.setOnCompletionListener(mp -> {
            if (listener != null) listener.a(false);
        });
    }

    public void m(d_2 listener) {
        this.listener = listener;
    }

    public void h(String source) {
        player.reset();
        prepared = false;
        try {
            player.setDataSource(source);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void l(int seconds) {
        durationSeconds = seconds;
    }

    public MediaPlayer g() {
        return player;
    }

    public void o() {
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
        if (listener != null) listener.a(true);
    }

    public void j() {
        if (player.isPlaying()) player.pause();
    }

    public boolean i() {
        return player.isPlaying();
    }

    public void b() {
        if (prepared) player.stop();
        prepared = false;
    }

    public void a(int seconds, SeekBar seekBar, TextView timeView) {
        moveTo(player.getCurrentPosition() - seconds * 1000, seekBar, timeView);
    }

    public void e(int seconds, SeekBar seekBar, TextView timeView) {
        moveTo(player.getCurrentPosition() + seconds * 1000, seekBar, timeView);
    }

    private void moveTo(int millis, SeekBar seekBar, TextView timeView) {
        int end = prepared ? player.getDuration() : durationSeconds * 1000;
        millis = Math.max(0, Math.min(millis, end));
        if (prepared) player.seekTo(millis);
        seekBar.setProgress(millis);
        if (timeView != null) timeView.setText(String.format(Locale.ROOT, "%02d:%02d", millis / 60000, millis / 1000 % 60));
    }

    public abstract static class d_2 {
        public abstract void a(boolean isPlaying);
    }
}
