/*
 * Request body for querying collections by subject and library, with the paging numbers left null
 * until set.
 */
package com.quavetec.student.phone.entity

import com.google.gson.annotations.SerializedName

class MyCollectionBody {
    var subjectId: String? = null // 学科id
    var courseCollectFlag: String? = null
    /**
     * Gson reads and writes this property under the JSON key orderDescfield, not under its Kotlin
     * name.
     */
    @SerializedName("orderDescfield")
    var orderDescFileId: String? = null //	排序字段，tags id
    var myUnitId: String? = null // 资源库的id
    var pageNum: Int? = null
    var pageSize: Int? = null
    override fun toString(): String {
        return "Collection(subjectId=$subjectId, courseCollectFlag=$courseCollectFlag, orderDescfield=$orderDescFileId, myUnitId=$myUnitId, pageNum=$pageNum, pageSize=$pageSize)"
    }
}
