package com.quavetec.student.phone.entity.homework

import android.os.Parcel
import android.os.Parcelable

class TeacherComment() : Parcelable{
    var teacherComment:String?= null  //老师评论（讨论本身的评论）
    var teacherStarLevel:Double? = null

    constructor(parcel: Parcel) : this() {
        teacherComment = parcel.readString()
        // Reads a plain double, so a null star level never survives a round trip.
        teacherStarLevel = parcel.readDouble()
    }

    /**
     * A null dest writes nothing, leaving the Parcel empty for the reader.
     */
    override fun writeToParcel(dest: Parcel?, flags: Int) {
        dest?.writeString(teacherComment)
        // Throws when teacherStarLevel is null, so set it before this object is parcelled.
        dest?.writeDouble(teacherStarLevel!!)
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
