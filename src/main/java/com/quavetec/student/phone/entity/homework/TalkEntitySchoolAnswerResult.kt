/*
 * Carries one page of DiscussBean entries with its paging counters, which stay 0 when unset.
 */
package com.quavetec.student.phone.entity.homework

import java.util.ArrayList

class TalkEntitySchoolAnswerResult {
    /**
     * data : [{"id":"...","userId":"...","username":"学生甲","applyReason":null}]
     * total : 1
     * pageNum : 1
     * pageSize : 10
     * startRow : 1
     * endRow : 1
     * pages : 1
     */

    var total: Int = 0
    var pageNum: Int = 0
    var pageSize: Int = 0
    var startRow: Int = 0
    var endRow: Int = 0
    var pages: Int = 0
    /**
     * Null rather than empty when never set, so callers must check before iterating.
     */
    var data: ArrayList<DiscussBean>? = null

}
