/*
 * Holds one tracked statistics event as string fields: the page or failing API address, a title,
 * the page stay time, and optional subject, homework, exam, error, file and account details. Every
 * field starts as "", and the fields declared String? can also hold null. addData copies another
 * bean's fields onto this one and clear empties them again, so a single instance can be refilled
 * for each event. StatisticTagBean and StatisticsUploadBean each keep one of these in a nullable
 * field.
 */
package com.quavetec.student.phone.entity.statistics

class EventInfoBean {
    var url: String = ""            //页面地址 出问题的接口地址
    var title = ""                  //打点标题   资源名称

    /**
     * Neither addData nor clear touches this field, so a value set here stays when the rest of the
     * bean is copied over or reset.
     */
    var stay_time: String = ""      //界面停留时间

    /**
     * This field and every one declared after it is a nullable String. A caller may store null in
     * it, and addData will copy that null across.
     */
    var subjectName:String ?= ""
    var duration:String ?= ""
    var fileType:String ?= ""
    var examId:String ?= ""
    var testId:String ?= ""

    var homework_id:String ?= ""
    var homework_name:String ?= ""

    var subject_id:String ?= ""
    var subject_name:String ?= ""

    var path:String ?= ""
    var api:String ?= ""
    var errorMessage:String ?= ""


    var code:String ?= ""
    var verifyIdentity:String ?= ""
    var email:String ?= ""
    var telNum:String ?= ""
    var verifyState:String ?= ""
    var password:String ?= ""
    var userId:String ?= ""
    var oldPassword:String ?= ""
    var userName:String ?= ""
    var tenantId:String ?= ""
    var repeatPassword:String ?= ""
    var homeworkId:String ?= ""
    var studyEndTime:String ?= ""
    var resourceId:String ?= ""
    var submitText:String ?= ""
    var studentId:String ?= ""
    var fileId:String ?= ""
    var displayOrder:String ?= ""


    constructor()

    /**
     * Only title gets a new value. subjectName is set to the "" it already held, so every other
     * field keeps its default.
     */
    constructor(title:String) {
        this.title = title
        this.subjectName = ""
    }


    // Copies every field except stay_time
    fun addData(eventInfoBean: EventInfoBean){
        // Each line copies a String reference, and Strings cannot change. Assigning new values to
        // the source bean later does not change this one.
        this.url = eventInfoBean.url
        this.title = eventInfoBean.title
        this.subjectName=eventInfoBean.subjectName
        this.fileType=eventInfoBean.fileType
        this.examId=eventInfoBean.examId
        this.testId=eventInfoBean.testId
        this.duration=eventInfoBean.duration
        this.path = eventInfoBean.path
        this.api = eventInfoBean.api
        this.errorMessage = eventInfoBean.errorMessage

        this.homework_id = eventInfoBean.homework_id
        this.homework_name = eventInfoBean.homework_name
        this.subject_id = eventInfoBean.subject_id
        this.subject_name = eventInfoBean.subject_name


        this.code= eventInfoBean.code
        this.verifyIdentity= eventInfoBean.verifyIdentity
        this.email= eventInfoBean.email
        this.telNum= eventInfoBean.telNum
        this.verifyState= eventInfoBean.verifyState
        this.password= eventInfoBean.password
        this.userId= eventInfoBean.userId
        this.oldPassword= eventInfoBean.oldPassword
        this.userName= eventInfoBean.userName
        this.tenantId= eventInfoBean.tenantId
        this.repeatPassword= eventInfoBean.repeatPassword
        this.homeworkId= eventInfoBean.homeworkId
        this.studyEndTime= eventInfoBean.studyEndTime
        this.resourceId= eventInfoBean.resourceId
        this.submitText= eventInfoBean.submitText
        this.studentId= eventInfoBean.studentId
        this.fileId= eventInfoBean.fileId
        this.displayOrder= eventInfoBean.displayOrder
    }



    // Resets every field except stay_time
    fun clear(){
        // Nullable fields are set to "" here, not to null. After clear the bean reads the same as
        // a newly built one, apart from stay_time.
        this.url = ""
        this.title = ""
        this.subjectName=""
        this.fileType=""
        this.examId=""
        this.homeworkId=""
        this.testId=""
        this.duration=""
        this.path = ""
        this.api = ""
        this.errorMessage = ""

        this.homework_id = ""
        this.homework_name = ""
        this.subject_id = ""
        this.subject_name = ""


        this.code= ""
        this.verifyIdentity= ""
        this.email= ""
        this.telNum= ""
        this.verifyState= ""
        this.password= ""
        this.userId= ""
        this.oldPassword= ""
        this.userName= ""
        this.tenantId= ""
        this.repeatPassword= ""
        this.homeworkId= ""
        this.studyEndTime= ""
        this.resourceId= ""
        this.submitText= ""
        this.studentId= ""
        this.fileId= ""
        this.displayOrder= ""
    }

    override fun toString(): String {
        // url, title and stay_time are printed inside single quotes and the nullable fields are
        // not. An empty subjectName prints as subjectName= and a null one prints as
        // subjectName=null, so the two cases can be told apart.
        return "EventInfoBean(url='$url', title='$title', stay_time='$stay_time', subjectName=$subjectName, duration=$duration, fileType=$fileType, examId=$examId, testId=$testId, homework_id=$homework_id, homework_name=$homework_name, subject_id=$subject_id, subject_name=$subject_name, path=$path, api=$api, errorMessage=$errorMessage, code=$code, verifyIdentity=$verifyIdentity, email=$email, telNum=$telNum, verifyState=$verifyState, password=$password, userId=$userId, oldPassword=$oldPassword, userName=$userName, tenantId=$tenantId, repeatPassword=$repeatPassword, homeworkId=$homeworkId, studyEndTime=$studyEndTime, resourceId=$resourceId, submitText=$submitText, studentId=$studentId, fileId=$fileId, displayOrder=$displayOrder)"
    }

}
