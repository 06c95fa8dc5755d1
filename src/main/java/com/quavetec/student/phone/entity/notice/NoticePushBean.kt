/*
 * Holds a push notice's ids, text and Boolean flags, and implements Parcelable so it can be passed
 * between Android components. Fields cross the Parcel in one fixed order: the four text fields,
 * then schoolClassId, then the four Boolean values.
 */
package com.quavetec.student.phone.entity.notice

import android.os.Parcel
import android.os.Parcelable

class NoticePushBean() : Parcelable {
    var id: String? = null
    var pushType: String? = null
    var title: String? = null
    var text: String? = null
    var alreadyReadFlag: Boolean? = null
    var alreadyReadNum: Boolean? = false

    var isBackToHome: Boolean? = false
    var isClassNotice: Boolean? = false

    var schoolClassId: String? = null

    constructor(parcel: Parcel) : this() {
        id = parcel.readString()
        pushType = parcel.readString()
        title = parcel.readString()
        text = parcel.readString()
        // schoolClassId is read fifth even though it is declared after the flags, so changing the
        // order on only one side would misalign every read after it.
        schoolClassId = parcel.readString()
        alreadyReadFlag = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
        alreadyReadNum = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
        // Each flag was written with writeValue, so a null flag stays null after the round trip;
        // the false defaults apply only to instances built with the no-argument constructor.
        isBackToHome = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
        isClassNotice = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(pushType)
        parcel.writeString(title)
        parcel.writeString(text)
        parcel.writeString(schoolClassId)
        parcel.writeValue(alreadyReadFlag)
        parcel.writeValue(alreadyReadNum)
        parcel.writeValue(isBackToHome)
        parcel.writeValue(isClassNotice)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<NoticePushBean> {
        override fun createFromParcel(parcel: Parcel): NoticePushBean {
            return NoticePushBean(parcel)
        }

        override fun newArray(size: Int): Array<NoticePushBean?> {
            return arrayOfNulls(size)
        }
    }
}
