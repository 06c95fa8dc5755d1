/*
 * Carries two string lists, one for unread homework and one for unfinished homework.
 */
package com.quavetec.student.phone.entity.homework

import java.util.ArrayList

/**
 * @Description 作业未读实体
 */
class HomeWorkNoReadEntity {

    var notBrowse:ArrayList<String>? = null //未读作业
    var notFinished:ArrayList<String>? = null //未完成作业
}
