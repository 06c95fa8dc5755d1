/*
 * Record of one subject class. It holds the ids and names of subject, class, stage and grade, two
 * member counts, and the teacher and student lists.
 */
package com.quavetec.student.phone.entity

import java.util.ArrayList

class MyClassBean {
    var id: String? = null //	Id
    var subjectId: String? = null //	学科Id
    var subjectName: String? = null //	学科名称
    var classId: String? = null //	班级Id
    var unitId: String? = null //	学段Id
    var yearId: String? = null //	年级Id
    var confClassName: String? = null
    var classTypeName: String? = null
    var yearName: String? = null //	年级名称
    var teacherClass: String? = null //	班级名称
    var schoolClassName: String? = null //	实际班级名称
    var classType: String? = null
    /**
     * Both counts default to 0 and are stored as given, apart from the sizes of the lists below.
     */
    var studentAmount: Int = 0 //学生数量
    var teacherAmount: Int = 0 //班级教师数量

    /**
     * Both lists stay null, not empty, until assigned.
     */
    var schoolTeacherClassList: ArrayList<ClassTeacher>? = null
    var schoolStudentList: ArrayList<ClassStudent>? = null
}
