/*
 * Serializable per-subject error count with name, icon and id, all nullable.
 */
package com.quavetec.student.phone.entity

import java.io.Serializable

class ErrorSubject : Serializable{
    var subjectName:String? = null
    var errorNum:Int = 0
    var subjectIcon:String? = null
    var subjectId:String?=null
}
