/*
 * Team record for a subject, with team and class names, a validity flag, a student count, and
 * separate teacher and student member lists.
 */
package com.quavetec.student.phone.entity

import java.util.ArrayList

class MyTeamBean {
    var id: String? = null //记录Id
    var subjectId: String? = null	//学科Id
    var subjectName: String? = null //学科名称
    var teamName: String? = null //团队名称
    var fileName: String? = null
    var validFlag: Int = 0
    var className: String? = null
    var schoolClassName: String? = null
    /**
     * This count is stored apart from studentList and defaults to 0.
     */
    var studentAmount: Int = 0 //学生数量

    var teacherList: ArrayList<TeamMemberBean>? = null
    var studentList: ArrayList<TeamMemberBean>? = null
}
