package com.quavetec.student.phone.entity.base

/**
 * Generic response wrapper; result stays null until set, so callers must null-check it.
 */
class JsonInfo<T>(
    /*status code*/
    var code: Int,
    /*error message*/
    var message: String?
) {
    /*json body*/
    var result: T? = null

    var flag: Int = 0

    var o: Any? = null


}
