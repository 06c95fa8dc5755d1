/*
 * Pairs a subject name and an optional ID with two drawable resource IDs for its normal and
 * selected icons. Every constructor runs the primary one first, which sets the name and the
 * default icons. The secondary constructors then overwrite the ID, and the four-argument form also
 * overwrites both icons.
 */
package com.quavetec.student.phone.entity

import com.quavetec.student.phone.R

class SubjectBean(subjectName: String) {
    /**
     * 科目ID
     */
    var subjectId:String? = null
    /**
     * 科目名称
     */
    var subjectName: String? = subjectName
    /**
     * 普通资源
     */
    var subjectIconNormal = R.drawable.icon_sutdent_search_resource_btn_normal

    /**
     * 选中资源
     */
    var subjectIconSelect = R.drawable.icon_sutdent_search_resource_btn_click
    constructor(subjectName: String,subjectId: String?) : this(subjectName){
        this.subjectId = subjectId
    }
    constructor(subjectName: String,subjectId: String?, subjectIconNormal: Int, subjectIconSelect: Int) : this(subjectName){
        this.subjectId = subjectId
        this.subjectIconNormal = subjectIconNormal
        this.subjectIconSelect = subjectIconSelect
    }
}
