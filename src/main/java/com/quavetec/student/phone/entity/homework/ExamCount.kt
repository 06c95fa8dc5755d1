package com.quavetec.student.phone.entity.homework

import java.util.ArrayList

/**
 * @Description 考试列表类
 */
class ExamCount {

    var studySumSecond = 0
    var totalNum = 0
    var examId:String? = null
    var correctNum = 0
    var examName:String? = null
    /**
     * Nullable, unlike examTotalScore below, which defaults to 0.
     */
    var totalScore:Double? = null //考试总分
    var examTotalScore = 0 //考试总分
    var myTotalScore:Double? = null //本次考试我的得分
    var lastLookTime:String? = null //上次查看时间
    /**
     * Checked as a number, not as a boolean: 0 means ended.
     */
    var endTimeFlag = 0 //结束时间标记，0结束，1未结束
    var correctingState:String? = null //批改状态   check-已检查  refer-已批改  reference-已组卷  correct-批改中
    /**
     * Stored as a Long count of seconds.
     */
    var publishAnswerSecond:Long = 0 //参考答案公布时间
    var testFormNumList:ArrayList<ExamCountType>? = null //大题数量
    var haveInitAnswerCard:Boolean = false //是否已经初始化答题卡

}
