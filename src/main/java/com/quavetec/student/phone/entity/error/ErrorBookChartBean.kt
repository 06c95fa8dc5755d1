/*
 * Combines a summary bean, lists of reason and difficulty chart entries, and its own three counts,
 * each nullable and zero by default.
 */
package com.quavetec.student.phone.entity.error

class ErrorBookChartBean  {
    var result: ErrorMasterBean? = null
    var errorBookTestReasonChartVoList: ArrayList<ErrorBookChartVoLIst>?=null
    var errorBookDifficultyChartVos: ArrayList<ErrorBookDifficultyChartVos>?=null
    var errorTotal: Int? = 0
    var masteredTotal: Int? = 0
    var noMasteredTotal: Int? = 0
    /**
     * Leaves out the three counts, so they only appear when result prints its own.
     */
    override fun toString(): String {
        return "ErrorBookChartBean(result=$result, errorBookTestReasonChartVoList=$errorBookTestReasonChartVoList, errorBookDifficultyChartVos=$errorBookDifficultyChartVos)"
    }
}
