/*
 * Holds a platform's ID and tenant name.
 */
package com.quavetec.student.phone.entity

class PlatformBean {
    /*平台（使用单位）ID */
    var id: String? = null

    /* 平台（使用单位）名称 */
    var tenantName: String? = null
}
