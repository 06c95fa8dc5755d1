/*
 * Parcelable image entry holding local and upload locations, a file name and a type. The parcel
 * order is localUrl, fileType, uploadUrl, fileName, which differs from the declaration order. The
 * parcel constructor must match writeToParcel exactly, or fields are read from the wrong
 * positions.
 */
package com.quavetec.student.phone.entity

import android.os.Parcel
import android.os.Parcelable

class ImageBean() : Parcelable {
    var localUrl: String? = null
    var uploadUrl: String? = null
    var fileName: String? = null
    var fileType: Int = 0;

    constructor(parcel: Parcel) : this() {
        localUrl = parcel.readString()
        fileType = parcel.readInt()
        uploadUrl = parcel.readString()
        fileName = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(localUrl)
        parcel.writeInt(fileType)
        parcel.writeString(uploadUrl)
        parcel.writeString(fileName)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ImageBean> {
        override fun createFromParcel(parcel: Parcel): ImageBean {
            return ImageBean(parcel)
        }

        override fun newArray(size: Int): Array<ImageBean?> {
            return arrayOfNulls(size)
        }
    }

}
