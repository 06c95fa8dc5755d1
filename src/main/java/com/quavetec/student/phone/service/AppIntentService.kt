/*
 * Runs one-time setup on a worker thread: each handled intent installs a video player
 * configuration backed by the platform media player into the global manager and initializes the
 * recorder singleton with this service as its context.
 */
package com.quavetec.student.phone.service

import android.app.IntentService
import android.content.Intent

import com.dueeeke.videoplayer.player.AndroidMediaPlayerFactory
import com.dueeeke.videoplayer.player.VideoViewConfig
import com.dueeeke.videoplayer.player.VideoViewManager

import tech.oom.idealrecorder.IdealRecorder

class AppIntentService:IntentService("name") {
    private fun initServices() {
        val playerConfig = VideoViewConfig.newBuilder()
                .setPlayerFactory(AndroidMediaPlayerFactory.create())
                 .build()
        VideoViewManager.setConfig(playerConfig);
        IdealRecorder.getInstance().init(this)
    }

    override fun onHandleIntent(intent: Intent?) {
        initServices()
    }
}
