// Plain stand-in for the maple recorder's WAV format: 8 kHz, mono, 16-bit PCM.
package com.maple.recorder.recording;

public class WavFormat {
    final int sampleRate = 8000;
    final int channels = 1;
    final int bitsPerSample = 16;
}
