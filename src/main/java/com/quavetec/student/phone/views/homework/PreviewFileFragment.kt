/*
 * Shows one attached file (audio, video or image) inside PreviewFileActivity, choosing the view
 * from the entity's fileType, which onAttach reads from the "serializable" argument.
 * onActivityCreated sets up the video controller and creates the AudioPlayer before
 * loadFileContent hands it the data source, then wires the click and seek-bar listeners. For
 * audio, togglePlayback moves playState between "noStart", "playing" and "voice_pause", and a
 * Timer copies the player's position into seek_bar and tv_left_time on the UI thread. The
 * lifecycle callbacks pause, resume and release the video view and stop the player and timer.
 */
package com.quavetec.student.phone.views.homework

import android.content.Context
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.dueeeke.videocontroller.StandardVideoController
import com.maple.recorder.player.AudioPlayer
import com.quavetec.student.phone.R
import com.quavetec.student.phone.callback.ItemClickListener
import com.quavetec.student.phone.entity.common.FilePreviewEntity
import com.quavetec.student.phone.manager.ImageLoader
import com.quavetec.student.phone.util.MediaDurationHelper
import com.quavetec.student.phone.util.TimeFormatter
import com.quavetec.student.phone.views.base.BaseFragment
import it.sephiroth.android.library.imagezoom.ImageViewTouchBase
import kotlinx.android.synthetic.main.fragment_preview_file.*
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Timer
import java.util.TimerTask

class PreviewFileFragment : BaseFragment() {
    private var fileEntity: FilePreviewEntity? = null
    private var player: AudioPlayer? = null
    private val mediaPlayer = MediaPlayer()
    /**
     * Holds "noStart", "playing" or "voice_pause"; togglePlayback branches on exact string
     * matches, and the play-state listener resets it to "noStart" whenever the player stops.
     */
    private var playState: String? = null
    private var fileUrl: String? = null
    /**
     * Set only when img_load's drawable is a GifDrawable at the moment it is read, so it can stay
     * null and every use is a safe call.
     */
    private var gifDrawable: GifDrawable? = null
    private var activity: PreviewFileActivity? = null
    /**
     * At most one timer is live at a time, because startProgressTimer cancels the previous one
     * before it schedules a new one.
     */
    private var progressTimer: Timer? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_preview_file, null)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val mediaController = StandardVideoController(context!!)
        mediaController.addDefaultControlComponent("", false)
        vv_video.setVideoController(mediaController)
        // initRecorder must run before loadFileContent, which calls player?.setDataSource and
        // player!!. With a null player the data source would be skipped and the duration fallback
        // would throw.
        initRecorder()
        loadFileContent()
        bindClickListeners()
        initSeekBar()
        // The delete callback acts only for audio files, and only stops the player if it is
        // currently playing.
        activity?.clickDelete {
            if (fileEntity?.fileType == "audio") stopIfPlaying()
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast throws ClassCastException if the fragment is hosted by any other activity.
        activity = context as PreviewFileActivity
        if (arguments != null)
            // Without arguments, fileEntity stays null and the when in loadFileContent matches no
            // branch, so nothing is shown.
            fileEntity = arguments?.getSerializable("serializable") as FilePreviewEntity?
    }

    override fun onResume() {
        super.onResume()
        vv_video.resume()
    }

    override fun onPause() {
        super.onPause()
        vv_video.pause()
    }

    override fun onDestroy() {
        progressTimer?.cancel()
        player?.stop()
        // The synthetic view lookup gives null once the fragment's view has been destroyed, so
        // release is skipped in that case.
        if (vv_video != null) {
            vv_video.release()
        }
        super.onDestroy()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // This can be called before the view exists, hence the safe call; the video is paused only
        // while it is shown.
        if (!isVisibleToUser) {
            vv_video?.apply {
                if (isShown) pause()
            }
        }
    }

    override fun onStop() {
        vv_video?.apply {
            if (isShown) {
                release()
            }
        }
        super.onStop()
    }

    override fun onEvent(eventType: String) {
    }

    private fun loadFileContent() {
        var url: String
        when (fileEntity?.fileType) {
            "audio" -> {
                ll_voice.visibility = View.VISIBLE
                fileUrl = fileEntity?.fileOpenUrl
                player?.setDataSource(fileUrl)
                // fileTime is in seconds, and the seek bar works in milliseconds to match
                // mediaPlayer.currentPosition. For example, fileTime 75 gives seek_bar.max 75000.
                // A null fileTime throws at the !!.
                if (fileEntity?.fileTime!! > 0) {
                    tv_right_time?.text = getString(R.string.audio_time, TimeFormatter.formatMinSecPadded(fileEntity?.fileTime!!))
                    seek_bar.max = fileEntity?.fileTime!! * 1000
                    player?.setDuration(fileEntity?.fileTime!!)
                } else {
                    // When fileTime is zero or negative, MediaDurationHelper gets the URL, the
                    // label, the seek bar and the player so it can fill in the duration itself.
                    url = fileEntity?.fileOpenUrl ?: ""
                    MediaDurationHelper.loadDuration(url, tv_right_time, seek_bar, player!!)
                }
                img_load.setImageResource(R.drawable.icon_voice_playing)
            }
            "video" -> {
                iv_image.visibility = View.GONE
                vv_video.visibility = View.VISIBLE
                ll_voice.visibility = View.GONE
                // URLs containing "http" go to the video view unchanged. Any other string is
                // passed through Uri.parse(...).toString() first.
                if (fileEntity?.fileOpenUrl!!.contains("http")) {
                    vv_video.setUrl(fileEntity?.fileOpenUrl)
                } else {
                    url = Uri.parse(fileEntity?.fileOpenUrl).toString()
                    vv_video.setUrl(url)
                }
            }
            "image" -> {
                iv_image.visibility = View.VISIBLE
                vv_video.visibility = View.GONE
                ll_voice.visibility = View.GONE
                iv_image.displayType = ImageViewTouchBase.DisplayType.FIT_TO_SCREEN
                url = fileEntity?.fileOpenUrl!!
                // Strings containing "/" go through loadImageWithDefault. Any other string is
                // loaded with bg_image as the placeholder.
                if (url.contains("/")) {
                    ImageLoader.loadImageWithDefault(url, iv_image)
                } else {
                    ImageLoader.loadImage(url, iv_image, R.drawable.bg_image, false)
                }
            }
        }
    }

    private fun initRecorder() {
        player = AudioPlayer()
        player?.setPlayStateListener(object : AudioPlayer.PlayStateListener() {
            override fun onPlayStateChanged(isPlaying: Boolean) {
                // Only the stop transition is handled here. It restores the idle UI, so the next
                // tap on shadow takes the "noStart" branch, which calls play again.
                if (!isPlaying) {
                    playState = "noStart"
                    iv_plays.setImageResource(R.drawable.icon_plays)
                    seek_bar.progress = 0
                    tv_left_time?.text = getString(R.string.audio_left_time)
                    gifDrawable?.stop()
                }
            }
        })
        playState = "noStart"
    }

    private fun bindClickListeners() {
        shadow.setOnClickListener(clickListener)
        iv_voice_forward.setOnClickListener(clickListener)
        iv_voice_back.setOnClickListener(clickListener)
    }

    private fun initSeekBar() {
        seek_bar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // The timer sets progress from code, which arrives here with fromUser false.
                // Without this guard, every tick would seek the player back to its own position.
                if (fromUser) {
                    seekBar?.progress = progress
                    player?.mediaPlayer?.seekTo(progress)
                    tv_left_time.text = formatTime(progress)
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                // Seeks to the bar's current progress as soon as a drag begins, before any
                // onProgressChanged call.
                player?.mediaPlayer?.seekTo(seekBar!!.progress)
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
            }
        })
    }

    private val clickListener = object : ItemClickListener() {
        override fun onViewClick(view: View) {
            when (view.id) {
                // The seek bar and the left label are passed along so rewind and fastForward can
                // update them together with the player position.
                R.id.iv_voice_back -> player?.rewind(15, seek_bar, tv_left_time)
                R.id.iv_voice_forward -> player?.fastForward(15, seek_bar, tv_left_time)
                R.id.shadow -> togglePlayback()
            }
        }
    }

    // 根据当前状态开始、继续或暂停音频播放
    private fun togglePlayback() {
        if (playState == "noStart") {
            // The "noStart" branch loads the animated icon; playback itself begins through
            // startProgressTimer, which calls play.
            Glide.with(getActivity()!!).asGif().load(R.drawable.icon_voice_playing).into(img_load)
            val drawable = img_load.drawable
            if (drawable is GifDrawable) this.gifDrawable = drawable
            playState = "playing"
            iv_plays.setImageResource(R.drawable.icon_stop_plays)
            startProgressTimer()
        } else if (playState == "voice_pause") {
            iv_plays.setImageResource(R.drawable.icon_stop_plays)
            playState = "playing"
            startProgressTimer()
            gifDrawable?.start()
        } else if (playState == "playing") {
            // Pausing only stops the GIF here; the progress timer keeps running but stops updating
            // because the player no longer reports playing.
            player?.pause()
            playState = "voice_pause"
            iv_plays.setImageResource(R.drawable.icon_plays)
            val drawable = img_load.drawable
            if (drawable is GifDrawable) {
                this.gifDrawable = drawable
                drawable.stop()
            }
        }
    }

    /**
     * Each call replaces the timer with a new one, ticking every 10 ms from the moment playback
     * starts; the last one is cancelled in onDestroy.
     */
    private fun startProgressTimer() {
        player?.play()
        progressTimer?.cancel()
        progressTimer = Timer()
        progressTimer?.schedule(object : TimerTask() {
            override fun run() {
                getActivity()?.runOnUiThread {
                    // The tick only updates the seek bar and time label while the player reports
                    // playing; a tick running after the player has stopped leaves the last values
                    // in place.
                    if (player?.isPlaying!!) {
                        // currentPosition is in milliseconds, the same unit as seek_bar.max set in
                        // loadFileContent, so the bar fills in proportion to the elapsed time.
                        val progress = player?.mediaPlayer?.currentPosition
                        seek_bar?.progress = progress!!
                        tv_left_time?.text = formatTime(progress!!)
                    }
                }
            }
        }, 0, 10)
    }

    /**
     * Formats ms through a Date with the pattern mm:ss, which shows only minutes and seconds. For
     * example, 75000 becomes 01:15 in a time zone offset by whole hours.
     */
    fun formatTime(ms: Int): String {
        val dateFormat = SimpleDateFormat("mm:ss")
        return dateFormat.format(Date(ms.toLong()))
    }

    /**
     * 删除文件时，如果音频正在播放，则停止播放
     */
    private fun stopIfPlaying() {
        // The !! throws if player is null. initRecorder sets player before the delete callback is
        // registered in onActivityCreated.
        if (player?.isPlaying!!)
            player?.stop()
    }
}
