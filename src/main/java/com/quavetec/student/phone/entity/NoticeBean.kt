/*
 * Carries one notice and implements Android's Parcelable so it can travel inside a Parcel; the
 * parcel constructor reads the fields in exactly the order writeToParcel writes them, and any
 * change to one order must be mirrored in the other.
 */
package com.quavetec.student.phone.entity

import android.os.Parcel
import android.os.Parcelable

class NoticeBean() : Parcelable {
    var id: String? = null
    var title: String? = null
    var content: String? = null
    var updateTime: String? = null
    var alreadyReadFlag: Boolean? = false
    var createUsername: String? = null
    var schoolClassId: String? = null
    var schoolClassName: String? = null

    constructor(parcel: Parcel) : this() {
        id = parcel.readString()
        title = parcel.readString()
        content = parcel.readString()
        updateTime = parcel.readString()
        // readValue is used instead of a plain boolean read so a null flag survives the round
        // trip; the safe cast yields null if the value read is not a Boolean.
        alreadyReadFlag = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
        createUsername = parcel.readString()
        schoolClassId = parcel.readString()
        schoolClassName = parcel.readString()
    }
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(title)
        parcel.writeString(content)
        parcel.writeString(updateTime)
        parcel.writeValue(alreadyReadFlag)
        parcel.writeString(createUsername)
        parcel.writeString(schoolClassId)
        parcel.writeString(schoolClassName)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks up a Parcelable's creator through a static field named CREATOR, which naming
     * the companion object supplies.
     */
    companion object CREATOR : Parcelable.Creator<NoticeBean> {
        override fun createFromParcel(parcel: Parcel): NoticeBean {
            return NoticeBean(parcel)
        }

        override fun newArray(size: Int): Array<NoticeBean?> {
            return arrayOfNulls(size)
        }
    }
}
