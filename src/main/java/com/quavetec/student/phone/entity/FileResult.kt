/*
 * Plain mutable holder of file metadata. Strings default to null, fileSize and duration default to
 * 0, and the class implements neither Serializable nor Parcelable.
 */
package com.quavetec.student.phone.entity

class FileResult {
    /**
     * 资源标志
     */
    var id: String? = null

    /**
     * 文件id
     */
    var fileId: String? = null
    /**
     * 文件名称
     */
    var fileName: String? = null

    /**
     * 文件大小
     */
    var fileSize: Long = 0

    /**
     * 用户id
     */
    var userId: String? = null

    /**
     * 封面文件id
     */
    var coverFileId: String? = null

    /**
     * 域名
     */
    var domain: String? = null

    /**
     * 路径
     */
    var path: String? = null

    /**
     * 时长
     */
    var duration = 0
}
