/*
 * Holds app version and download fields, all nullable except title; versionName and appName are
 * read-only and stay null.
 */
package com.quavetec.student.phone.entity.common

class Version {
    var downloadUrl: String? = null
    var versionCode: String? = null
    val versionName: String? = null
    var memo: String? = null
    var minVersionCode: String? = null
    val appName: String? = null
    var title: String = ""

}
