/*
 * Holds one homework resource as mutable properties, so a field left unset reads as null, 0 or an
 * empty string instead of failing.
 */
package com.quavetec.student.phone.entity.homework

class HomeworkResource {
    var coverFileId: String? = null
    var content: String? = null
    var duration: Int = 0
    var id: String? = null
    var resourceForm: String? = null
    var resourceFormat: String? = null
    var resourceName: String? = null
    var resourceType: String? = null
    var title: String? = null
    var fileId: String? = null
    var totalScore: Double? = null  //资源总分
    var studySumSecond: Int = 0  //学习时长
    var lastLookTime: String? = null  //批改时间
    var teacherStarLevel: Double? = null //评星
    var resourceFinishStatus: String? = null // 资源完成状态


    var examId: String? = null //卷子id
    /**
     * Nullable but starts at 0, so an unset flag reads 0 while an explicit null can still be
     * stored.
     */
    var endTimeFlag: Int? = 0 //是否可提交

    var correctingState: String? = null  //老师批改状态 0:未批改 1:已批改 2:待批改 3:再次批改
    /**
     * Starts as an empty string, not null, though null can still be assigned.
     */
    var textTitle: String? = "" //文章标题
    var resourceTypeName: String? = "" //资源类型名称
}
