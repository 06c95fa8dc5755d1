/*
 * Mutable, Serializable teacher record whose fields start as null, 0 or false; subjectNames holds
 * the subject names as a list.
 */
package com.quavetec.student.phone.entity

import java.io.Serializable

class ClassTeacher : Serializable {
    var id: String? = null
    var userId: String? = null
    var roleId: String? = null
    var idCard: String? = null
    var humanName: String? = null
    var portraitId: String? = null
    var sex = 0
    var headerTeacher = false
    var schoolClassId: String? = null
    var teacherClass: String? = null
    var subjectNames: ArrayList<String>? = null
}
