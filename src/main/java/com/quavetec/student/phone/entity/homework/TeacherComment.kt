/*
 * Pairs a teacher's comment text with a star level that may be null, and carries both across a
 * Parcel, the text as a string and the level as a tagged value.
 */
package com.quavetec.student.phone.entity.homework

import android.os.Parcel
import android.os.Parcelable

class TeacherComment() : Parcelable{
    var teacherComment:String?= null  //老师评论（讨论本身的评论）
    var teacherStarLevel:Double? = null

    constructor(parcel: Parcel) : this() {
        teacherComment = parcel.readString()
        // Read as a value, so a star level not yet given stays null.
        teacherStarLevel = parcel.readValue(Double::class.java.classLoader) as Double?
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(teacherComment)
        // writeValue stores a type tag before the number, so null survives the round trip; it must
        // stay paired with readValue in the constructor.
        dest.writeValue(teacherStarLevel)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TeacherComment> {
        override fun createFromParcel(parcel: Parcel): TeacherComment {
            return TeacherComment(parcel)
        }

        override fun newArray(size: Int): Array<TeacherComment?> {
            return arrayOfNulls(size)
        }
    }
}
