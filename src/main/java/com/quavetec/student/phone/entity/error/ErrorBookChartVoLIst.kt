/*
 * One reason chart entry: nullable reason and name, plus a value that starts at zero.
 */
package com.quavetec.student.phone.entity.error

public class ErrorBookChartVoLIst {
 var errorReason:String?=null
 var name:String?=null
 var value:Int=0
}
