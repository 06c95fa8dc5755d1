/*
 * Holds one page of notices with paging counters and an unread count.
 */
package com.quavetec.student.phone.entity

class NewsListResult {
    var pageNum: Int = 0
    var pageSize: Int = 0
    var startRow: Int = 0
    var endRow: Int = 0
    var total: Int = 0
    var pages: Int = 0
    var notReadNum: Int = 0
    var data: ArrayList<NoticeBean>? = null
}
