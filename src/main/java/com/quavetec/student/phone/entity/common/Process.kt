/*
 * Mutable status and progress pair, both zero by default, with data-class equality.
 */
package com.quavetec.student.phone.entity.common

data class Process (
    var status: Int = 0,
    var progress: Long = 0
)
