/*
 * Holds a nullable list of class notice IDs and a nullable whole-read flag.
 */
package com.quavetec.student.phone.entity

class SaveNoticeBody {
    var classNoticeIdList: ArrayList<String>? = null
    var wholeReadFlag: Boolean? = null

}
