/*
 * Holds a single nullable message string that starts out empty.
 */
package com.quavetec.student.phone.entity.statistics

class StatisticBean {
    var message:String ?= ""
}
