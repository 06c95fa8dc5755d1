package com.quavetec.student.phone.util

import android.media.MediaMetadataRetriever
import android.widget.SeekBar
import android.widget.TextView
import com.maple.recorder.player.AudioPlayer
import com.quavetec.student.phone.R

/**
 * Reads the length of a remote audio or video file off the main thread and shows it. With a seek
 * bar (the preview player) the text uses R.string.audio_time, the bar's maximum becomes the length
 * in ms and the player gets the length in seconds.
 */
object MediaDurationHelper {
    fun loadDuration(url: String?, textView: TextView, seekBar: SeekBar? = null, player: AudioPlayer? = null) {
        if (url.isNullOrEmpty()) return
        // This runs on a plain thread because setDataSource on a URL reads over the network. The
        // result goes back to the UI through post.
        Thread {
            val retriever = MediaMetadataRetriever()
            val seconds = try {
                // This overload, with an empty header map, is the one that takes a remote URL.
                retriever.setDataSource(url, HashMap())
                ((retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLong() ?: 0L) / 1000).toInt()
            } catch (e: Exception) {
                // Any failure shows as 0, including a missing duration.
                0
            } finally {
                retriever.release()
            }
            textView.post {
                if (seekBar == null) {
                    textView.text = TimeFormatter.formatTimeColon(seconds)
                } else {
                    textView.text = textView.context.getString(R.string.audio_time, TimeFormatter.formatMinSecPadded(seconds))
                    // The duration is first cut to whole seconds, so 95 400 ms becomes 95 s and a
                    // maximum of 95 000.
                    seekBar.max = seconds * 1000
                    player?.setDuration(seconds)
                }
            }
        }.start()
    }
}
