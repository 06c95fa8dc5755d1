/*
 * Describes one team member by ID, name, portrait ID, head-teacher flag and subject name, and
 * implements Serializable for Java serialization.
 */
package com.quavetec.student.phone.entity

import java.io.Serializable

class TeamMemberBean : Serializable {
    /**
     * 用户唯一标识,
     * 角色是班级科目老师的，此处是班级科目老师关系表的关键字
     * 角色是班主任老师的，此处是班级基本信息表的班主任老师字段
     */
    var userId: String? = null
    /**
     * 用户名称
     */
    var humanName: String? = null

    /**
     * 用户头像ID
     */
    var portraitId: String? = null
    /**
     * 是否班主任老师
     */
    var headerTeacher: Boolean? = false

    /**
     * 班级科目老师，
     * 如果是班主任，此处为空
     */
    var subjectName: String? = null


}
