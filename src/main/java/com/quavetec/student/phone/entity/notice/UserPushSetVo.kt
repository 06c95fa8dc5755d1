/*
 * Holds five nullable string settings, alias through token, each starting as null.
 */
package com.quavetec.student.phone.entity.notice

class UserPushSetVo {
    var alias: String? = null
    var deviceToken: String? = null
    var osType: String? = null
    var platForm: String? = null
    var token: String? = null
}
