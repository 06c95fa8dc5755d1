/*
 * Describes a finished upload: open URL, type, id, cover id and duration, with an upload-success
 * flag that starts true.
 */
package com.quavetec.student.phone.entity.common

import java.io.Serializable

/**
 * 文件已经上传完成的对象
 */
class FilePreviewEntity (fileOpenUrl: String,
                         fileType: String,
                         fileId:String,
                         coverFileId:String="",
                         fileTime:Int=0) : Serializable {
    //文件类型
    var fileType: String
    //文件时长
    var fileTime: Int
    //文件打开地址
    var fileOpenUrl: String
    //文件删改
    var fileId: String?
    //图片视频的小图
    var coverFileId: String?

    //是否上传成功
    var fileUploadSuccess: Boolean = true

    /**
     * The properties have no initialisers, so each must be assigned here; an omitted coverFileId
     * becomes "" and an omitted fileTime becomes 0.
     */
    init {
        this.fileId = fileId
        this.coverFileId = coverFileId
        this.fileOpenUrl = fileOpenUrl
        this.fileType = fileType
        this.fileTime = fileTime
    }

}
