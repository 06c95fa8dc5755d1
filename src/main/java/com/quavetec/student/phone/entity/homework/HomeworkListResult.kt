/*
 * Holds one page of homework results with its page number, size, page count, total and row bounds.
 */
package com.quavetec.student.phone.entity.homework

import java.util.ArrayList

class HomeworkListResult {

    var data:ArrayList<HomeworkBean>? = null
    var pageNum = 0

    var pageSize = 0
    var pages = 0
    var total = 0
    var endRow = 0
    var startRow = 0
}
