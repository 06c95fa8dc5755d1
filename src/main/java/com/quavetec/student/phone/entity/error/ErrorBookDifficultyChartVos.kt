/*
 * One difficulty chart entry, with the same reason, name and zero-default value fields.
 */
package com.quavetec.student.phone.entity.error

public class ErrorBookDifficultyChartVos {
 var errorReason:String?=null
 var name:String?=null
 var value:Int=0
}
