// Plain stand-in for the maple recorder (a microphone cannot be had here): it times the recording
// between start and pause and, at each pause, writes its file as a WAV of silence that long.
package com.maple.recorder.recording;

import android.os.SystemClock;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class AudioRecorder {
    private final File file;
    private final WavFormat format;
    private long recordedMillis;
    private long startedAt = -1;

    AudioRecorder(File file, WavFormat format) {
        this.file = file;
        this.format = format;
    }

    public void start() {
        if (startedAt < 0) startedAt = SystemClock.elapsedRealtime();
    }

    public void pause() {
        if (startedAt < 0) return;
        recordedMillis += SystemClock.elapsedRealtime() - startedAt;
        startedAt = -1;
        write();
    }

    public void release() {
        startedAt = -1;
    }

    /**
     * Pausing writes a WAV of silent samples as long as the time recorded so far, not sound: there
     * is no microphone input here, unlike the library, which records what the microphone hears.
     */
    private void write() {
        int frame = format.channels * format.bitsPerSample / 8;
        int dataLength = (int) (recordedMillis * format.sampleRate / 1000) * frame;
        ByteBuffer header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
        header.put("RIFF".getBytes()).putInt(36 + dataLength).put("WAVEfmt ".getBytes()).putInt(16)
                .putShort((short) 1).putShort((short) format.channels).putInt(format.sampleRate)
                .putInt(format.sampleRate * frame).putShort((short) frame).putShort((short) format.bitsPerSample)
                .put("data".getBytes()).putInt(dataLength);
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(header.array());
            byte[] silence = new byte[8192];
            for (int left = dataLength; left > 0; left -= silence.length) out.write(silence, 0, Math.min(left, silence.length));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
