/*
 * Subject item with id, name, creation and update fields and a display order.
 */
package com.quavetec.student.phone.entity

class MyCollectionSubjectBean {
    /**
     * This is the only constructor, so every instance needs a name, while id may be null. Property
     * initializers run before this body, so the given values are not reset to null.
     */
    constructor(subjectName: String, id: String?) {
        this.subjectName = subjectName
        this.id = id
    }

    var id: String? = null
    var subjectName: String? = null
    var createTime: String? = null
    var createUserId: String? = null
    var updateTime: String? = null
    var displayOrder: Int = 0
    override fun toString(): String {
        return "MyCollectionSubjectBean(id=$id, subjectName=$subjectName, createTime=$createTime, createUserId=$createUserId, updateTime=$updateTime, displayOrder=$displayOrder)"
    }
}
