// Plain stand-in for a chunk of recorded audio (see RecorderConfig).
package com.maple.recorder.recording;

public class AudioChunk {
}
