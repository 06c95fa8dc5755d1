package com.quavetec.student.phone.entity.homework

class ExamCountType {

    var testFormName:String? = null //题型
    var number = 0 //数量
    var totalScore:Double? = null //整卷总分
    var myTotalScore:Double? = null //我的总分
    /**
     * Nullable counts, so a missing value stays null rather than 0.
     */
    var notApprove:Int? = 0 //未批改
    /**
     * Copies notApprove's value at construction only; later changes to notApprove are not
     * followed.
     */
    var approve:Int? = notApprove //已批改
}
