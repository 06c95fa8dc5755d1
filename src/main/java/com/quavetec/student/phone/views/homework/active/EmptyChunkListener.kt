package com.quavetec.student.phone.views.homework.active

import com.maple.recorder.recording.AudioChunk
import com.maple.recorder.recording.RecorderConfig

/** Chunk listener that ignores the recorded audio chunks. */
internal object EmptyChunkListener : RecorderConfig.RecorderChunkListener {
    /**
     * Recorded chunks are ignored. The audio is read from the WAV file instead.
     */
    override fun onChunk(chunk: AudioChunk?) {}
}
