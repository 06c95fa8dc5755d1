/*
 * Record of one collected resource. It holds ids, names, times, usage counters, flags and uploader
 * location, and implements Serializable so instances can pass through Java serialization.
 */
package com.quavetec.student.phone.entity

import java.io.Serializable

class MyCollection : Serializable {
    var id: String? = null // 唯一标识
    var unitId: String? = null // 学段id
    var createTime: String? = null //创建时间
    var createUserName: String? = null
    var stageId: String? = null // 阶段id
    var subjectId: String? = null // 学科id
    var resourceName: String? = null
    var coursewareNum: String? = null //课件数量
    var coverFileId: String? = null
    var updateTime: String? = null
    var courseResourceUuid: String? = null // 人教包资源资源id
    var collectNum: Int = 0 // 收藏数量
    var expertRecommendation: String? = null
    var resourceTypeName: String? = null
    var resourceFrom: String? = null // 资源来源
    var createUserId: String? = null
    var shareModel: String? = null
    var unitName: String? = null
    var resourceCity: String? = null //资源上传人所在地市
    var updateUserId: String? = null
    /**
     * Unlike the Int flags such as validFlag or tryFlag, this marker is held as a String.
     */
    var collectFlag: String? = null //是否收藏标识
    var publishStatus: String? = null //当前资源发布状态及发布对象
    var openType: Int = 0
    var usedNum: Int = 0
    var validFlag: Int = 0
    var latestCloudFlag: Int = 0
    var displayId: String? = null
    var courseId: String? = null // 课程id
    var resourceType: String? = null // 资源类型
    var latestSchoolFlag: Int = 0
    var userId: String? = null // 查询课程的用户ID
    var browseNum: Int = 0 // 浏览数
    var resourceProvince: String? = null // 资源上传人所在省
    var resourceFormat: String? = null //	资源格式
    var teachingModel: String? = null
    var tryFlag: Int = 0
    var part: String? = null
    /**
     * This is the only Boolean flag here and it starts false.
     */
    var courseInitFlag: Boolean = false

    /**
     * Explicit no-argument constructor. Because every property has a default, a new instance has
     * null strings, zero numbers and courseInitFlag false.
     */
    constructor()
}
