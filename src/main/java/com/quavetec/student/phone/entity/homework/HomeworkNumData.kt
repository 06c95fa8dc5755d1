/*
 * Holds the subjects that have homework together with the total number of homework assignments.
 */
package com.quavetec.student.phone.entity.homework

import com.quavetec.student.phone.entity.SubjectBean

import java.util.ArrayList

/**
 * @Description 作业次数实体类
 */
class HomeworkNumData {

    var homeworkSubjectVoList:ArrayList<SubjectBean>? = null //作业科目类型列表
    var homeworkTotalNum = 0 //作业总次数
}
