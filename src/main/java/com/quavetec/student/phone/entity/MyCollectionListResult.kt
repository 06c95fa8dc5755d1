/*
 * One page of collection results: paging counters plus that page's records, with the list null
 * when absent.
 */
package com.quavetec.student.phone.entity

import java.util.ArrayList

class MyCollectionListResult {
    var total: Int = 0
    var pageNum: Int = 0
    var pageSize: Int = 0
    var pages: Int = 0
    var startRow: Int = 0
    var endRow: Int = 0
    var data: ArrayList<MyCollection>? = null
}
