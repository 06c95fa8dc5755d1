package com.quavetec.student.phone.constant

/**
 * App 常量定义
 */
object AppConstants {
    /**
     * These codeX values are plain Int properties rather than const, so callers read them through
     * the object at runtime.
     */
    val codeZero = 0

    val codeOne = 1
    private const val CODE_TEN = 10
    private const val CODE_ELEVEN = 11
    private const val CODE_THIRTEEN = 13
    private const val CODE_SIXTEEN = 16
    private const val CODE_SEVENTEEN = 17
    private const val CODE_SIX = 6

    val codeTwo = 2

    val codeThree = 3

    val codeFour = 4

    val codeFive = 5

    private const val CODE_SEVEN = 7

    val codeEight = 8

    val codeNine = 9

    val entityKey = "entity"

    /**
     * This key is private and nothing in this object reads it, so other classes can't use it.
     */
    private const val loginResultKey = "login_result"

    /**
     * 名称字段
     */

    val nameKey = "name"

    /**
     * 用户名初始化标识
     */
    val usernameInitFlagKey = "usernameInitFlag"

    /**
     * 用户平台
     */
    val platformUnitKey = "user_platform"

    /**
     * 头像id
     */
    val portraitIdKey = "user_portraitid"

    /**
     * 单位名称
     */
    val userUnitNameKey = "user_unitname"
    /**
     * 网页 url
     */
    val webUrlKey = "web_url"

    val takePhotoCode = 151
    val choosePhotoCode = 152
    private const val CODE_153 = 153

    val code154 = 154
    /**
     * 平台ID
     */
    val platformIdKey = "platform_id"

    /**
     * 租户ID(地区平台)
     */
    val tenantIdKey = "tenant_id"

    /**
     * 附加App标识
     */
    val appendAppKey = "append_app"

    /**
     * 绑定类型标识
     */
    val bindTypeKey = "bind_type"

    /**
     * -1 stands for an unset value, for uses where 0 is itself valid.
     */
    val invalidValue = -1

    val code155 = 155

    /**
     * token标识
     */
    val tokenKey = "token"

    private const val pdfUrlKey = "pdfUrl"

    /**
     * 更新时间
     */
    val updateTimeKey = "update_time"

    /**
     * The file name of the downloaded APK.
     */
    val apkName = "zjyzx.apk"

    /**
     * 类型
     */
    val typeKey = "type"


    /**
     * 用户账号标识
     */
    val userAccountKey = "user_account"
    /**
     * 用户id
     */
    val userIdKey = "user_id"
    /**
     * 用户名
     */
    val userNameKey = "user_name"

    /**
     * 页面宽高基准
     */
    private val designWidth = 1194f

    /**
     * Together with designWidth this gives a 1194:834 landscape reference, a ratio of about 1.43.
     */
    private val designHeight = 834f

    /**
     * This is the name of the preferences file that holds the keys above, such as userIdKey;
     * renaming it would leave values saved under the old name unread.
     */
    val prefsName = "zjyzx_phone_001"

    /**
     * The server named by url, or the one set in the JVM property "school.server" (scheme, host
     * and port replaced), so a run can point every server URL at another machine.
     */
    fun serverUrl(url: String): String {
        val server = System.getProperty("school.server") ?: return url
        return url.replaceFirst(Regex("^[A-Za-z]+://[^/]+"), server.trimEnd('/'))
    }
}
