// Plain stand-in for the maple recorder's factory (see AudioRecorder).
package com.maple.recorder.recording;

import java.io.File;

public class RecorderFactory {
    public static AudioRecorder wav(File file, WavFormat format, RecorderConfig.RecorderConfigBuilder config) {
        return new AudioRecorder(file, format);
    }
}
