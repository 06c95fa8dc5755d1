/*
 * Mutable holder for one nullable open URL that starts as an empty string.
 */
package com.quavetec.student.phone.entity.common

class FileBean {

    var openUrl: String? = ""
}
