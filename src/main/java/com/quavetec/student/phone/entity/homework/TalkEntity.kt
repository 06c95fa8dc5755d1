/*
 * Groups a discussion resource's content with its submit types, the student's answers, the
 * teacher's comment and star level, and a list of DiscussBean entries.
 */
package com.quavetec.student.phone.entity.homework

import java.util.ArrayList

class TalkEntity{
    var content:String? = null //资源内容
    var id:String? = null
    var resourceForm:String? = null //资源形式
    var resourceName:String? = null //资源名称
    var title:String? = null
    var userId:String? = null
    var submitTypeVoList:ArrayList<TalkSubmitType>? = null  //提交类型
    var myAnswerList: ArrayList<TalkUploadBean>? = null //我的回答数据
    var teacherComment: TeacherComment? = null  //老师批改 包括内容和星级
    /**
     * Same element type as the data list in TalkEntitySchoolAnswerResult.
     */
    var classStudentList: ArrayList<DiscussBean>? = null

}
