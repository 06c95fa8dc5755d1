/*
 * Holds an unread count plus two nullable lists of notice entries.
 */
package com.quavetec.student.phone.entity.notice

import java.util.ArrayList

class ClassNoticeBean {
    var notReadNum: Int = 0
    var classNoticeVos: ArrayList<ClassNoticeVos>? = null
    var userPushDetailVos: ArrayList<ClassNoticeVos>? = null
}
