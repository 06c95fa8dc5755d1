package com.quavetec.student.phone.entity.homework

import com.google.gson.annotations.SerializedName

import `in`.xiandan.countdowntimer.TimerState

import java.io.Serializable

class HomeworkBean :Serializable {

    /**
     * Network time, kept so countdowns do not rely on the device clock.
     */
    var curDateTimeLong:Long = 0 //网络时间long

    var homeworkName:String? = null//作业名称
    var curCatalogId:String? = null//目录Id
    var schoolClassId:String? = null

    /**
     * Maps the lowercase JSON key "resourceid" onto this field.
     */
    @SerializedName(value = "resourceid")
    var resourceId:String? = null//资源id

    var bookId:String? = null//书籍id
    var state:Int? = 0//作业批改状态 0：未提交、1：已提交
    var curCatalogName:String? = null//目录名称
    var studyEndTime:String? = null//截止时间
    var studyEndTimeLong: Long = 0//文档截止时间
    var accuracyRate = 0.toDouble() //正确率
    var homeworkStatus:String? = null  //作业状态： overdue：过期
    var homeworkStatusName:String? = null  //作业状态名称： overdue：过期
    var isBackToHome:Boolean = false //是否返回首页
    var isBackFromNotice:Boolean = false //是否正在做作业
    var emptyType = 0 //空三态  0：正常加载中   1：空布局  2：无网络
    var remainingTime:Long = 0 //剩余时间，主要是作业中使用
    var startFlag:Boolean = false //是否开始作业
    /**
     * The timer library's state type must itself be Serializable, or serializing this bean fails
     * at runtime.
     */
    var countDownState: TimerState? = null //倒计时状态
    var ingFlag:Boolean = false //是否执行中

    var homeworkId:String? = null//作业id
    /**
     * Set once from state at construction, which is 0 by default; a later change to state does not
     * update it.
     */
    var viewFlag:Int? = state//是否已查看 0：未查看 1：已查看（取state）
    var delayFlag:Int? = null//是否申请延期 0：否 1：是
    var submitTime:String? = null//提交时间
    var submitTimeLong:Long = 0//提交时间
    var endTwoTimeFlag:Boolean = false //过期标识
    var pace:String? = null //我的进度
    var totalPace:String? = null //总进度
    var requirement:String? = null //要求
    var homeworkPace:Double = 0.0 //百分数
    var subjectName:String? = null //学科
}
