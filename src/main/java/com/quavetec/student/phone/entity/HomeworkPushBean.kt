/*
 * Plain mutable holder of five nullable strings, all null until assigned.
 */
package com.quavetec.student.phone.entity

class HomeworkPushBean {
    var schoolclassid: String? = null
    var pushtype: String? = null
    var pushid: String? = null
    var id: String? = null
    var resourceid: String? = null
}
