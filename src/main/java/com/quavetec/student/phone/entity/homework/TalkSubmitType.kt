/*
 * Describes one submit type of a discussion resource and makes it Parcelable. writeToParcel and
 * the Parcel constructor handle the same four strings, and the CREATOR companion rebuilds an
 * object through that constructor.
 */
package com.quavetec.student.phone.entity.homework

import android.os.Parcel
import android.os.Parcelable

class TalkSubmitType() : Parcelable {
    var id:String? = null //被点赞记录的id号
    var resourceId:String? = null //资源id
    var submitType:String? = null //0-该交讨论问题，1-该交讨论答案，2-该交迭代答案
    var submitTypeName:String? = null //类型名称

    /**
     * Reads in exactly the order writeToParcel writes; changing one order without the other shifts
     * every value into the wrong field.
     */
    constructor(parcel: Parcel) : this() {
        id = parcel.readString()
        resourceId = parcel.readString()
        submitType = parcel.readString()
        submitTypeName = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(resourceId)
        parcel.writeString(submitType)
        parcel.writeString(submitTypeName)
    }

    /**
     * 0 means the parcel holds no special objects such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TalkSubmitType> {
        override fun createFromParcel(parcel: Parcel): TalkSubmitType {
            return TalkSubmitType(parcel)
        }

        /**
         * Returns an array of the given size with every slot null.
         */
        override fun newArray(size: Int): Array<TalkSubmitType?> {
            return arrayOfNulls(size)
        }
    }


}
