/*
 * Carries resource, student and homework IDs with a study-second count that starts at 0.
 */
package com.quavetec.student.phone.entity.homework

class UpdateTimeBody {
    var resourceId:String? = null
    var studentId:String? = null
    var homeworkId:String? = null
    var thisTimeStudySecond:Int = 0
}
