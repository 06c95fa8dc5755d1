/*
 * Carries one notice record as nullable strings plus a nullable read flag, and implements
 * Parcelable so it can be passed between Android components in an Intent or Bundle. The Parcel
 * constructor reads the fields back in exactly the order that writeToParcel writes them. CREATOR
 * builds new instances from a Parcel through that constructor.
 */
package com.quavetec.student.phone.entity.notice

import android.os.Parcel
import android.os.Parcelable

class ClassNoticeVos() : Parcelable{
    var id: String? = null
    var userId: String? = null
    var pushId: String? = null
    var title: String? = null
    var content: String? = null
    var createUsername: String? = null
    var updateTime: String? = null
    var alreadyReadFlag: Boolean? = false
    var schoolClassId: String? = null
    var className: String? = null
    var schoolClassName: String? = null
    var pushType: String? = null
    var resourceId: String? = null

    /**
     * Reads must keep the same order and the same calls as writeToParcel, or every later field
     * shifts and gets another field's value.
     */
    constructor(parcel: Parcel) : this() {
        id = parcel.readString()
        userId = parcel.readString()
        pushId = parcel.readString()
        title = parcel.readString()
        content = parcel.readString()
        createUsername = parcel.readString()
        updateTime = parcel.readString()
        // readValue returns null when a null flag was written, and the safe cast also turns any
        // non-Boolean value into null.
        alreadyReadFlag = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
        schoolClassId = parcel.readString()
        className = parcel.readString()
        schoolClassName = parcel.readString()
        pushType = parcel.readString()
        resourceId = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(userId)
        parcel.writeString(pushId)
        parcel.writeString(title)
        parcel.writeString(content)
        parcel.writeString(createUsername)
        parcel.writeString(updateTime)
        parcel.writeValue(alreadyReadFlag)
        parcel.writeString(schoolClassId)
        parcel.writeString(className)
        parcel.writeString(schoolClassName)
        parcel.writeString(pushType)
        parcel.writeString(resourceId)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR exposes it as the static field that Parcelable lookup expects.
     */
    companion object CREATOR : Parcelable.Creator<ClassNoticeVos> {
        override fun createFromParcel(parcel: Parcel): ClassNoticeVos {
            return ClassNoticeVos(parcel)
        }

        override fun newArray(size: Int): Array<ClassNoticeVos?> {
            return arrayOfNulls(size)
        }
    }
}
