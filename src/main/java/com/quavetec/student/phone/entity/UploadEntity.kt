/*
 * Gathers one upload's media details: a video cover bitmap, remote URLs, local paths, names and
 * lengths in seconds for a video and a voice recording.
 */
package com.quavetec.student.phone.entity

import android.graphics.Bitmap

class UploadEntity {
    var videoCover: Bitmap? = null
    var voiceUrl: String? = null
    var videoUrl: String? = null
    //视频秒数
    var videoLength:Int = 0
    //发布视频模式
    var uploadNumber:Int = 0

    var videoName:String? = null
    var videoLocalPath:String? = null
    var videoImg: String? = null
    //录音秒数
    var voiceLength:Int = 0
    //录音本地地址
    var voiceLocalPath:String? = null
    //录音名
    var voiceName:String? = null

}
