/*
 * Mutable holder for login and account form values: user name, password, code, repeated and old
 * password, phone, email and ids. Every String is null until set, and the two Int flags default to
 * 0.
 */
package com.quavetec.student.phone.entity

class LoginBean {
    // 用户名
    var userName: String? = null // 用户名

    // 密码
    var password: String? = null // 密码

    // 密码验证码
    var code: String? = null // 验证码

    var repeatPassword: String? = null //重复输入密码

    //输入手机号
    var telNum: String? = null

    //输入邮箱
    var email: String? = null

    var oldPassword: String? = null

    var userId: String? = null

    var usernameInitFlag: Int = 0

    var verifyIdentity: Int = 0

    var tenantId: String? = null

    var operatingMode: String? = null

    /**
     * Builds a one-line text of the fields in declaration order, with null fields printed as null.
     */
    override fun toString(): String {
        return "LoginBean(userName=$userName, password=$password, code=$code, repeatPassword=$repeatPassword, telNum=$telNum, email=$email, oldPassword=$oldPassword, userId=$userId, usernameInitFlag=$usernameInitFlag, verifyIdentity=$verifyIdentity, tenantId=$tenantId)"
    }
}
