/*
 * Wrapper whose single field carries the user's information and stays null until set.
 */
package com.quavetec.student.phone.entity

class LoginData {
    var user: UserBean? = null // 用户信息
}
