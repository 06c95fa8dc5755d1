/*
 * Holds one student's post in a homework discussion (author, thumbs-up count and own-like flag,
 * uploaded answers, teacher comment and class) and lets it pass between Android components as a
 * Parcelable: writeToParcel flattens it, and CREATOR rebuilds it through the Parcel constructor.
 */
package com.quavetec.student.phone.entity.homework

import android.os.Parcel
import android.os.Parcelable

import java.util.ArrayList

class DiscussBean() : Parcelable {

    var studentId: String? = null//当前帖子学生Id

    var studentName: String? = null//姓名
    var thumbsUpNum: Int = 0//赞同数量
    var studentAvatarFileId: String? = null//头像id
    var myThumbsUpFlag: Int = 0//是否已点赞，0否
    var myAnswerList: ArrayList<TalkUploadBean>? = null//学生上传信息
    var teacherComment: TeacherComment? = null//老师点评信息
    var className: String? = null
    var classTeamName: String? = null

    override fun toString(): String {
        return "DiscussBean(studentId=$studentId, studentName=$studentName, thumbsUpNum=$thumbsUpNum, studentAvatarFileId=$studentAvatarFileId, myThumbsUpFlag=$myThumbsUpFlag, myAnswerList=$myAnswerList, teacherComment=$teacherComment)"
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Fields are written in a fixed order that the Parcel constructor reads back in exactly the
     * same order, so adding, removing or reordering a field on only one side misaligns every later
     * read.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(studentId)
        parcel.writeString(studentName)
        parcel.writeInt(thumbsUpNum)
        parcel.writeString(studentAvatarFileId)
        parcel.writeInt(myThumbsUpFlag)
        parcel.writeList(myAnswerList as List<*>?)
        parcel.writeParcelable(teacherComment, 0)
        parcel.writeString(className)
        parcel.writeString(classTeamName)
    }


    constructor(parcel: Parcel) : this() {
        studentId = parcel.readString()
        studentName = parcel.readString()
        thumbsUpNum = parcel.readInt()
        studentAvatarFileId = parcel.readString()
        myThumbsUpFlag = parcel.readInt()
        // The list and the teacher comment are read with the class loader of their own CREATOR
        // classes, so the parcelled elements can be resolved back into TalkUploadBean and
        // TeacherComment.
        myAnswerList = parcel.readArrayList(TalkUploadBean.CREATOR.javaClass.classLoader) as ArrayList<TalkUploadBean>?
        teacherComment = parcel.readParcelable(TeacherComment.CREATOR.javaClass.classLoader)
        className = parcel.readString()
        classTeamName = parcel.readString()
    }

    companion object CREATOR : Parcelable.Creator<DiscussBean> {
        override fun createFromParcel(parcel: Parcel): DiscussBean {
            return DiscussBean(parcel)
        }

        override fun newArray(size: Int): Array<DiscussBean?> {
            return arrayOfNulls(size)
        }
    }

}
