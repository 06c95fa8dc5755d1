/*
 * Records a spoken homework answer of up to five minutes, lets the student play it back, and then
 * submits it or discards it. The record button's start and stop callbacks and the panel's click
 * listeners set `status` and call applyStatus, which runs the UI, recorder and player work for
 * that status. The chronometer's tick listener feeds the progress bar and `duration`, and pauses
 * recording automatically at the limit. Confirming shows the preview panel with the player reading
 * the WAV named by `fileName`. Submitting hands that file to the player on a background thread,
 * and resetting deletes it and builds a new recorder. The recorder is created in
 * onActivityCreated, which runs after onAttach has set `hostActivity` for the permission request.
 */
package com.quavetec.student.phone.views.homework.active

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.Chronometer
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView

import androidx.annotation.RequiresApi

import com.maple.recorder.callback.RecorderCallback
import com.maple.recorder.player.VoicePlayer
import com.maple.recorder.recording.AudioRecorder
import com.maple.recorder.recording.RecorderConfig
import com.maple.recorder.recording.RecorderFactory
import com.maple.recorder.recording.RecorderPermissions
import com.maple.recorder.recording.WavFormat
import com.quavetec.student.phone.R
import com.quavetec.student.phone.callback.ItemClickListener
import com.quavetec.student.phone.callback.ViewClickListener
import com.quavetec.student.phone.dialog.MessageDialog
import com.quavetec.student.phone.util.DateUtils
import com.quavetec.student.phone.util.FileHelper
import com.quavetec.student.phone.util.TimeFormatter
import com.quavetec.student.phone.viewmodel.TaskViewModel
import com.quavetec.student.phone.views.base.BaseMvvmFragment
import com.quavetec.student.phone.widget.view.RecordButton

import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Timer
import java.util.TimerTask

class HomeWorkRecordFragment : BaseMvvmFragment<TaskViewModel>() {
    /**
     * Base name without extension, set as a side effect by generateFileName; every file operation
     * appends ".wav", so after a reset it names only the newest file.
     */
    private var fileName: String? = null
    private var recorder: AudioRecorder? = null
    /**
     * Previews the recorded WAV; other classes can read it but only onActivityCreated assigns it.
     */
    var player: VoicePlayer? = null
        private set
    /**
     * Set by onAttach; used for the permission request, dialogs, posting to the UI thread,
     * uploading and submitting.
     */
    var hostActivity: HomeWorkActiveActivity? = null
        private set
    /**
     * The "recording" and "pause" branches of applyStatus each leave this at the opposite value,
     * so after a record start it reads "pause" and after a stop it reads "recording". The preview
     * uses "initial", "playing", "voice_pause" and "voice_finish", and onDestroy keeps the file
     * when it is "finish".
     */
    var status: String? = null
    /**
     * Whole seconds recorded, rewritten on every chronometer tick; the "initial" branch
     * dereferences it with !! to size the preview.
     */
    private var duration: Int? = 0
    private var secondAnimator: ValueAnimator? = null
    private var redPointAnimator: ObjectAnimator? = null
    /** Base-time offset captured at pause time so recording resumes where it left off. */
    private var elapsedOffset: Long = 0L
    /**
     * Holds the most recently shown exit or reset dialog.
     */
    private var confirmDialog: MessageDialog? = null
    /**
     * Only one timer is kept at a time; each "playing" branch cancels the previous one before
     * scheduling a new one.
     */
    private var playTimer: Timer? = null

    /** The time-limit guard sets this so the NEXT record-start re-bases the chronometer. */
    private var timeLimitReached = false

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.layout_old_task_record, container, false)
    }


    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // A max of 300 matches the five-minute cap in seconds, because each tick sets the progress
        // to the whole elapsed seconds and the bar fills at the limit.
        requireView().findViewById<SeekBar>(R.id.sb_bar).max = 300
        status = "noStart"
        // Creating the recorder also generates and stores `fileName`.
        recorder = createRecorder()
        // The recording progress bar is display-only.
        requireView().findViewById<SeekBar>(R.id.sb_bar).isEnabled = false

        // Playback of the recorded file
        player = VoicePlayer()
        player?.setPlaybackStateListener(object : VoicePlayer.PlaybackStateListener {
            override fun onStateChanged(isPlaying: Boolean) {
                // When playback stops, the preview resets to 00:00 and status becomes
                // "voice_finish", so the next play click starts playback again.
                if (!isPlaying) {
                    status = "voice_finish"
                    requireView().findViewById<ImageView>(R.id.iv_play).setImageResource(R.mipmap.new_play)
                    requireView().findViewById<SeekBar>(R.id.seek_bar).progress = 0
                    requireView().findViewById<TextView>(R.id.tv_left_time).text = getString(R.string._00_00)
                }
            }
        })
        player?.setPlaybackFileListener(object : VoicePlayer.PlaybackFileListener {
            override fun onFileSaved(file: File) {
                // The callback is not assumed to arrive on the main thread, so the upload is
                // posted to the UI thread.
                hostActivity?.runOnUiThread { hostActivity?.uploadFile(file) }
            }

        })

        // Panel controls share one listener that dispatches on view.id;
        // the submit button has its own.
        requireView().findViewById<ImageView>(R.id.iv_reset).setOnClickListener(controlClickListener)
        requireView().findViewById<ImageView>(R.id.iv_sure).setOnClickListener(controlClickListener)
        requireView().findViewById<TextView>(R.id.tv_continue_recoid).setOnClickListener(controlClickListener)
        requireView().findViewById<ImageView>(R.id.iv_play).setOnClickListener(controlClickListener)
        requireView().findViewById<ImageView>(R.id.iv_voice_back).setOnClickListener(controlClickListener)
        requireView().findViewById<ImageView>(R.id.iv_voice_forward).setOnClickListener(controlClickListener)
        requireView().findViewById<LinearLayout>(R.id.ll_parent).setOnClickListener(controlClickListener)
        requireView().findViewById<TextView>(R.id.tv_submit_recoid).setOnClickListener(submitClickListener)

        // SeekBar onProgressChanged needs a full OnSeekBarChangeListener
        requireView().findViewById<SeekBar>(R.id.seek_bar).setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // Only user drags seek the player. Progress is in milliseconds, because "initial"
                // sets max to duration*1000; the same value goes to seekTo and formatTime.
                if (fromUser) {
                    seekBar?.progress = progress
                    player?.seekTo(progress)
                    requireView().findViewById<TextView>(R.id.tv_left_time).text = formatTime(progress)
                }
            }
            override fun onStartTrackingTouch(seekBar: SeekBar?) {}
            override fun onStopTrackingTouch(seekBar: SeekBar?) {}
        })

        // Record button
        requireView().findViewById<RecordButton>(R.id.rb_start).setOnRecordStateChangedListener(object : RecordButton.RecordStateChangedListener {
            override fun onRecordStop() {
                status = "pause"
                // The "pause" branch pauses the recorder, saves the elapsed offset and shows the
                // reset and confirm buttons.
                applyStatus(status!!)
            }

            override fun onRecordStart() {
                // After the time-limit auto-pause, clearing elapsedOffset makes the "recording"
                // branch set the base to now, so the chronometer counts from zero again.
                if (timeLimitReached) {
                    elapsedOffset = 0
                    requireView().findViewById<Chronometer>(R.id.chronometer)?.stop()
                    timeLimitReached = false
                }
                markRecording()
            }

        })

        // Auto-pause once the recording passes five minutes; every tick also
        // updates the progress bar and the recorded duration.
        requireView().findViewById<Chronometer>(R.id.chronometer)?.let {
            // Starting from the current time makes the display read 00:00 until recording starts.
            it.base = SystemClock.elapsedRealtime()
            it.format = "%s"
            it.setOnChronometerTickListener { chronometer ->
                val elapsed = SystemClock.elapsedRealtime() - chronometer.base
                // At the limit the tick pauses the recorder, chronometer and animations itself and
                // sets timeLimitReached, which onRecordStart checks.
                if (elapsed > 300 * 1000) {  // 5 min
                    timeLimitReached = true
                    toggleRedPoint(false)
                    requireView().findViewById<Chronometer>(R.id.chronometer)?.stop()
                    recorder?.pause()
                    requireView().findViewById<ImageView>(R.id.iv_reset).visibility = View.VISIBLE
                    requireView().findViewById<ImageView>(R.id.iv_sure).visibility = View.VISIBLE
                    setSecondAnimatorRunning(false)
                    status = "pause"
                }
                // Integer division truncates. Example: base 10000 and now 95600 give 85 seconds,
                // so progress and duration both become 85.
                val seconds = ((SystemClock.elapsedRealtime() - chronometer.base) / 1000).toInt()
                requireView().findViewById<SeekBar>(R.id.sb_bar).progress = seconds
                duration = seconds
            }
        }

        // View background click to show exit dialog
        requireView().findViewById<View>(R.id.view_bg)?.setOnClickListener {
            showExitDialog("back")
        }

    }
    /**
     * Click listener for the recording and playback controls; dispatches on view id.
     */
    private val controlClickListener = object : ItemClickListener() {
        override fun onViewClick(view: View) {
            when (view.id) {
                // The reset dialog moves to "noStart" only through its negative button.
                R.id.iv_reset -> showExitDialog("reset")
                R.id.iv_sure -> {
                    // Confirming the take switches to the preview panel, sized by the last
                    // recorded duration.
                    status = "initial"
                    applyStatus(status ?: "")
                }
                R.id.tv_continue_recoid -> {
                    status = "continue"
                    applyStatus(status ?: "")
                }
                R.id.iv_play -> {
                    // Start or resume playback, or pause it while playing.
                    if (status == "initial" || status == "voice_finish") {
                        status = "playing"
                    } else if (status == "playing") {
                        status = "voice_pause"
                    } else if (status == "voice_pause") {
                        status = "playing"
                    }
                    applyStatus(status ?: "")
                }
                R.id.iv_voice_back -> {
                    // The seek bar and time label are passed along so the player can update them
                    // after moving 15 units.
                    player?.rewind(15, requireView().findViewById(R.id.seek_bar),
                        requireView().findViewById(R.id.tv_left_time))
                }
                R.id.iv_voice_forward -> {
                    player?.fastForward(15, requireView().findViewById(R.id.seek_bar),
                        requireView().findViewById(R.id.tv_left_time))
                }
                R.id.tv_submit_recoid -> {
                    status = "finish"
                    applyStatus(status!!)
                }
            }
        }
    }

    /** Listener for the submit textview. */
    private val submitClickListener = object : ViewClickListener() {
        override fun onViewClick(view: View) {
            // The id check means the listener acts only on the submit view, even if it is attached
            // elsewhere.
            if (view.id == R.id.tv_submit_recoid) {
                status = "finish"
                applyStatus(status!!)
            }
        }
    }

    private fun markRecording() {
        status = "recording"
        applyStatus("recording")
    }

    /**
     * Runs the side effects of one status. Callers usually set `status` first, but the
     * "recording", "pause" and "continue" branches overwrite it themselves, and unknown values do
     * nothing.
     */
    private fun applyStatus(newStatus: String) {
        when (newStatus) {
            "recording" -> {
                recorder?.start()
                requireView().findViewById<ImageView>(R.id.iv_reset).visibility = View.GONE
                requireView().findViewById<ImageView>(R.id.iv_sure).visibility = View.GONE
                // Resuming subtracts the stored offset from now. Example: pausing at 90 s stored
                // 90000, so the new base is now minus 90000 and the display continues from 01:30.
                requireView().findViewById<Chronometer>(R.id.chronometer)?.base =
                        SystemClock.elapsedRealtime() - elapsedOffset
                requireView().findViewById<Chronometer>(R.id.chronometer).start()
                toggleRedPoint(true)
                setSecondAnimatorRunning(true)
                // Leaves the opposite value, as described for the field.
                status = "pause"
            }

            "pause" -> {
                recorder?.pause()
                this.toggleRedPoint(false)
                requireView().findViewById<ImageView>(R.id.iv_reset).visibility = View.VISIBLE
                requireView().findViewById<ImageView>(R.id.iv_sure).visibility = View.VISIBLE
                // Captures the elapsed milliseconds so the next "recording" can restore them as
                // the new base.
                elapsedOffset = SystemClock.elapsedRealtime() - requireView().findViewById<Chronometer>(R.id.chronometer).base
                requireView().findViewById<Chronometer>(R.id.chronometer).stop()
                setSecondAnimatorRunning(false)
                // After a pause, status reads "recording".
                status = "recording"
            }

            "playing" -> {
                player?.play()
                // A new Timer replaces the last one on each play, firing every 10 ms from the start;
                // the last is cancelled in onDestroy. Its body runs on the UI thread through the
                // host activity and only updates the views while the player reports that it is
                // playing.
                playTimer?.cancel()
                // TimerTask runs on the timer's own thread, so view updates are posted to the UI
                // thread.
                val timer = Timer()
                playTimer = timer
                val task = object : TimerTask() {
                    override fun run() {
                        hostActivity?.runOnUiThread(object : Runnable {
                            override fun run() {
                                // `view?` is used instead of requireView, so a tick that lands
                                // after the view is gone skips the update instead of throwing.
                                if (player?.isPlaying!!) {
                                    val currentPosition = player?.currentPosition
                                    view?.findViewById<SeekBar>(R.id.seek_bar)?.progress = currentPosition!!
                                    view?.findViewById<TextView>(R.id.tv_left_time)?.text = formatTime(currentPosition!!)
                                }
                            }
                        })
                    }

                }
                // No initial delay, then a 10 ms period.
                timer.schedule(task, 0, 10)
                requireView().findViewById<ImageView>(R.id.iv_play).setImageResource(R.mipmap.new_pause)
            }

            "noStart" -> {
                // A full reset: it clears the offset, progress, timers, animations and player, and
                // discards the take.
                requireView().findViewById<ImageView>(R.id.iv_sure).visibility = View.GONE
                requireView().findViewById<SeekBar>(R.id.sb_bar).progress = 0
                requireView().findViewById<ImageView>(R.id.iv_reset).visibility = View.GONE
                elapsedOffset = 0
                requireView().findViewById<Chronometer>(R.id.chronometer)?.stop()
                requireView().findViewById<Chronometer>(R.id.chronometer)?.base = SystemClock.elapsedRealtime()
                requireView().findViewById<TextView>(R.id.tv_second).text = getString(R.string._59)
                this.setSecondAnimatorRunning(false)
                this.toggleRedPoint(false)
                // The player is released only if a source was ever set, that is, after a preview.
                if (player?.getSourceFile() != null) {
                    player?.release()
                }
                // The delete must come before createRecorder, because generateFileName then
                // overwrites `fileName` and the old file could no longer be found.
                FileHelper.deleteFile(fileName + ".wav")
                recorder?.release()
                recorder = createRecorder()
            }

            "voice_pause" -> {
                // Pausing only changes the icon; status is already "voice_pause" when this runs
                // from a click.
                player?.pause()
                requireView().findViewById<ImageView>(R.id.iv_play).setImageResource(R.mipmap.new_play)
            }

            "initial" -> {
                // Swaps the record panel for the preview panel; the right-hand label shows the
                // total length.
                requireView().findViewById<RelativeLayout>(R.id.rl_voice_preview).visibility = View.VISIBLE
                requireView().findViewById<RelativeLayout>(R.id.rl_voice_recoid).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.tv_right_time).text = TimeFormatter.formatMinSecPadded(duration!!)
                // Example: 85 recorded seconds give a max of 85000 ms.
                requireView().findViewById<SeekBar>(R.id.seek_bar).max = duration!! * 1000
                player?.setSource(FileHelper.getFile("$fileName.wav"))
                // The player receives the duration in seconds, unlike the seek bar's milliseconds.
                player?.duration = duration!!
            }

            "continue" -> {
                // Clears the preview position and label so a later preview starts at 00:00.
                requireView().findViewById<SeekBar>(R.id.seek_bar)?.progress = 0
                requireView().findViewById<RelativeLayout>(R.id.rl_voice_preview).visibility = View.GONE
                requireView().findViewById<RelativeLayout>(R.id.rl_voice_recoid).visibility = View.VISIBLE
                requireView().findViewById<ImageView>(R.id.iv_play).setImageResource(R.mipmap.new_play)
                requireView().findViewById<TextView>(R.id.tv_left_time).text = getString(R.string._00_00)
                this.status = "pause"
                // Returning to recording shows the record panel and sets `status` to "pause", so
                // the next record-button stop or start follows the usual alternation. The preview
                // stops playing.
                player?.pause()
            }

            "finish" -> {
                // Shows the tip, clears the timing state and disables the controls so the take
                // cannot be changed while it is submitted.
                requireView().findViewById<LinearLayout>(R.id.ll_tip).visibility = View.VISIBLE
                elapsedOffset = 0
                requireView().findViewById<Chronometer>(R.id.chronometer)?.stop()
                val file = FileHelper.getFile("$fileName.wav")
                // Disable the interactive controls while the recording is submitted
                requireView().findViewById<TextView>(R.id.tv_submit_recoid).isEnabled = false
                requireView().findViewById<TextView>(R.id.tv_continue_recoid).isEnabled = false
                requireView().findViewById<ImageView>(R.id.iv_play).isEnabled = false
                requireView().findViewById<ImageView>(R.id.iv_voice_forward).isEnabled = false
                requireView().findViewById<ImageView>(R.id.iv_voice_back).isEnabled = false
                // Submission runs off the main thread. Only InterruptedException is caught; any
                // other exception goes uncaught on that thread.
                val submitThread = Thread(object : Runnable {

                    override fun run() {
                        try {
                            player?.submitRecording(hostActivity, file)
                        } catch (e: InterruptedException) {
                            e.printStackTrace()
                        }

                    }
                })
                submitThread.start()
            }

            else ->{

            }
        }
    }

    /**
     * Formats the minutes and seconds of Date(ms). Example: 75000 gives "01:15" in time zones
     * offset by whole hours.
     */
    private fun formatTime(ms: Int): String {
        return SimpleDateFormat("mm:ss").format(Date(ms.toLong()))
    }


    override fun onEvent(eventType: String) {

    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast throws ClassCastException if the fragment is attached to any other activity.
        hostActivity = context as HomeWorkActiveActivity
    }

    /**
     * Asks for recording permissions through hostActivity. The recorder is returned at once
     * without waiting for the result, and a failure is only printed.
     */
    private fun createRecorder(): AudioRecorder {
        RecorderPermissions.request(hostActivity, object : RecorderCallback {
            override fun onSuccess() {

            }

            override fun onFailure(throwable: Exception) {
                throwable.printStackTrace()
            }
        })
        // The empty chunk listener discards audio chunks, so the recorder only writes the WAV
        // file.
        return RecorderFactory.wav(FileHelper.getFile(generateFileName()), WavFormat(),
                RecorderConfig.RecorderConfigBuilder().setChunkListener(EmptyChunkListener)
        )
    }

    private fun generateFileName(): String {
        // The timestamp has second precision, so two calls within the same second give the same
        // name.
        fileName = "wav-${DateUtils.formatNow("yyyy-MM-dd-HH-mm-ss")}"
        return "$fileName.wav"
    }

    /**
     * Builds the blinking red-dot animator once, on first use, and reuses it afterwards.
     */
    private fun toggleRedPoint(isShow: Boolean) {
        if (redPointAnimator == null) {
            // The alpha goes 1.0 → 0.5 → 1.0 over 1000 ms and repeats until cancelled.
            redPointAnimator = ObjectAnimator.ofFloat(requireView().findViewById<View>(R.id.red_point), "alpha", 1.0f, 0.8f, 0.5f, 0.8f, 1.0f)
            redPointAnimator?.duration = 1000
            redPointAnimator?.repeatCount = ValueAnimator.INFINITE
        }
        if (isShow) {
            requireView().findViewById<View>(R.id.red_point).visibility = View.VISIBLE
            redPointAnimator?.start()
        } else {
            requireView().findViewById<View>(R.id.red_point).visibility = View.GONE
            redPointAnimator?.cancel()
        }
    }

    /**
     * "back" asks whether to leave and any other type asks whether to reset. The message depends
     * only on that comparison.
     */
    private fun showExitDialog(type: String) {
        val infoDialog = MessageDialog.Builder(hostActivity)
                .setTitleRes(R.string.hint)
                .setMessage(getString(if (type == "back") R.string.dialog_message_back_realTime else R.string.dialog_message_reset_realTime))
                .setNegativeTextRes(R.string.cancellation)
                .setPositiveTextRes(R.string.determine)
                .setCancelOnTouchOutside(false)
                .setCancelable(true)
                .setDismissOnPositive(true)
                .build()
                .setPositiveListener {
                }.setNegativeListener(object : View.OnClickListener {
                    // The negative button runs the action: "back" removes the record panel from
                    // the host, and any other type resets to "noStart". The positive button only
                    // dismisses the dialog.
                    override fun onClick(v: View?) {
                        if (type == "back") {
                            hostActivity?.removeRecordBottom()
                        } else {
                            status = "noStart"
                            applyStatus(status ?: "")
                        }
                    }
                })
        this.confirmDialog = infoDialog
        infoDialog.show()
    }

    override fun onDestroy() {
        // The timer is cancelled before the player is released, so no pending tick reads the
        // player after release.
        playTimer?.cancel()
        player?.release()
        // The unsubmitted recording file is deleted when the fragment is destroyed; a submitted one
        // is still being uploaded.
        if (status != "finish") FileHelper.deleteFile("$fileName.wav")
        // Both animators are cancelled and cleared, so none keeps running after the fragment is
        // destroyed.
        if (redPointAnimator != null) {
            redPointAnimator?.cancel()
            redPointAnimator = null
        }
        if (secondAnimator != null) {
            secondAnimator?.cancel()
            secondAnimator = null
        }
        // The recorder is released last, after the file decision above.
        recorder?.release()
        super.onDestroy()
    }

    /**
     * Builds the looping sub-second counter once; later calls only start or cancel it.
     */
    private fun setSecondAnimatorRunning(isStart: Boolean) {
        if (secondAnimator == null) {
            // The value runs linearly from 0 to 99 once per second and repeats, producing a
            // hundredths-style display.
            secondAnimator = ValueAnimator.ofInt(0, 99)
            secondAnimator?.duration = 1000
            secondAnimator?.repeatCount = ValueAnimator.INFINITE
            secondAnimator?.interpolator = LinearInterpolator()
            secondAnimator?.addUpdateListener { valueAnimator ->
                val value = valueAnimator.animatedValue as Int
                // Values below 10 get a leading zero: 7 shows ".07" and 42 shows ".42".
                if (value < 10) {
                    requireView().findViewById<TextView>(R.id.tv_second).text = ".0${valueAnimator.animatedValue}"
                } else {
                    requireView().findViewById<TextView>(R.id.tv_second).text = ".${valueAnimator.animatedValue}"
                }
            }
        }
        if (isStart) {
            secondAnimator?.start()
        } else {
            // Cancelling leaves the last shown digits; only "noStart" restores the label's default
            // text.
            secondAnimator?.cancel()
        }
    }
}
