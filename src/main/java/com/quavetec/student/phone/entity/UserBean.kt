package com.quavetec.student.phone.entity

class UserBean {
    /*唯一标识user关键字 */
    var id: String? = null

    /*账号 */
    var userName: String? = null

    /* 用户姓名 */
    var humanName: String? = null

    /* 身份证号 */
    var idCard: String? = null
    /* 护照号 */
    var passport: String? = null

    /*证件号（ 护照号优先）*/
    var certificateNo: String? = null

    /* 身份名称 */
    var identityTypeName: String? = null

    /*所在区划编码*/
    var cantonCode: String = ""

    /*所在学校（单位）ID */
    var unitId: String = ""

    /* 所在学校（单位）名称 */
    var unitName: String? = null

    /*角色 */
    var roleTypeId: String? = null

    /*token*/
    var token: String? = null

    /*用户头像*/
    var portraitId: String? = null
    //	性别名称
    var sexName: String? = null
    //	邮箱
    var email: String? = null
    //	联系电话
    var telNum: String? = null

    /**
     * Boxed so null stays distinct from zero.
     */
    var usernameInitFlag: Int? = null
}
