/*
 * Holds nullable error, mastered and not-mastered totals, each zero by default, and prints all
 * three in toString.
 */
package com.quavetec.student.phone.entity.error

public class ErrorMasterBean  {
    var errorTotal: Int? = 0
    var masteredTotal: Int? = 0
    var noMasteredTotal: Int? = 0
    override fun toString(): String {
        return "ErrorMasterBean(errorTotal=$errorTotal, masteredTotal=$masteredTotal, noMasteredTotal=$noMasteredTotal)"
    }
}
