/*
 * Serializable summary: totals plus a per-subject ErrorSubject list, which may be null.
 */
package com.quavetec.student.phone.entity

import java.io.Serializable

class ErrorBookSubject : Serializable{
    var errorCountNum:Int = 0
    var subjectNum:Int = 0
    var list: ArrayList<ErrorSubject>?=null
}
