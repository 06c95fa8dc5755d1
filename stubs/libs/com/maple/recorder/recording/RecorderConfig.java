// Plain stand-in for the maple recorder's settings; the stand-in recorder delivers no chunks.
package com.maple.recorder.recording;

public class RecorderConfig {
    public static class RecorderConfigBuilder {
        public RecorderConfigBuilder setChunkListener(RecorderChunkListener listener) {
            return this;
        }
    }

    public interface RecorderChunkListener {
        void onChunk(AudioChunk chunk);
    }
}
