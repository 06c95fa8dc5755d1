/*
 * Holds one student answer to a discussion, either text or a recorded file with its duration, name
 * and cover, and carries it across a Parcel. writeToParcel and the Parcel constructor walk all
 * eleven fields in one fixed order, fileId first and displayOrder last, and the CREATOR companion
 * calls that constructor.
 */
package com.quavetec.student.phone.entity.homework

import android.os.Parcel
import android.os.Parcelable

class TalkUploadBean():Parcelable {

    /**
     * displayOrder : 1
     * id : 8695ef33a62f4d9da0629fa7cf42624d
     */
    var id:String ? = null
    var studentId:String ? = null
    var resourceId:String? = null
    /**
     * Non-null and empty by default, which the !! read in the Parcel constructor relies on.
     */
    var submitText:String = ""
    var homeworkId: String ?= null
    var mediaType:String? = ""
    var fileId:String ? = null //录音和视频传
    var displayOrder:String? = null//第几次回答讨论答案 第一次传1 第二次传2 第三次传3
    var duration:Int = 0
    var fileName:String ? = null
    var coverFileId:String ? = null

    constructor(parcel: Parcel) : this() {
        fileId = parcel.readString()
        homeworkId = parcel.readString()
        resourceId = parcel.readString()
        studentId = parcel.readString()
        // A null string in this slot would throw here; a value written from this class is never
        // null.
        submitText = parcel.readString()!!
        // Written with writeInt, so it must be read with readInt at this exact spot between
        // submitText and fileName.
        duration = parcel.readInt()
        fileName = parcel.readString()
        coverFileId = parcel.readString()
        mediaType = parcel.readString()
        id = parcel.readString()
        displayOrder = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(fileId)
        parcel.writeString(homeworkId)
        parcel.writeString(resourceId)
        parcel.writeString(studentId)
        parcel.writeString(submitText)
        parcel.writeInt(duration)
        parcel.writeString(fileName)
        parcel.writeString(coverFileId)
        parcel.writeString(mediaType)
        parcel.writeString(id)
        parcel.writeString(displayOrder)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TalkUploadBean> {
        override fun createFromParcel(parcel: Parcel): TalkUploadBean {
            return TalkUploadBean(parcel)
        }

        override fun newArray(size: Int): Array<TalkUploadBean?> {
            return arrayOfNulls(size)
        }
    }
}
