/*
 * Student record that Android components can pass to each other as a Parcelable. The parcel
 * constructor reads the fields in exactly the order writeToParcel writes them, eight strings and
 * then sex as an int. Adding or reordering a field means changing both methods together.
 */
package com.quavetec.student.phone.entity

import android.os.Parcel
import android.os.Parcelable

class ClassStudent() : Parcelable {
    var id: String? = null
    var humanName: String? = null
    var unitId: String? = null
    var validFlag: String? = null
    var portraitId: String? = null
    var userName: String? = null
    var unitName: String? = null
    var roleTypeName: String? = null
    var sex = 0

    /**
     * Strings may come back as null, because writeString accepts null values.
     */
    constructor(parcel: Parcel) : this() {
        id = parcel.readString()
        humanName = parcel.readString()
        unitId = parcel.readString()
        validFlag = parcel.readString()
        portraitId = parcel.readString()
        userName = parcel.readString()
        unitName = parcel.readString()
        roleTypeName = parcel.readString()
        sex = parcel.readInt()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(humanName)
        parcel.writeString(unitId)
        parcel.writeString(validFlag)
        parcel.writeString(portraitId)
        parcel.writeString(userName)
        parcel.writeString(unitName)
        parcel.writeString(roleTypeName)
        parcel.writeInt(sex)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ClassStudent> {
        override fun createFromParcel(parcel: Parcel): ClassStudent {
            return ClassStudent(parcel)
        }

        /**
         * Returns an array of nulls for the framework to fill.
         */
        override fun newArray(size: Int): Array<ClassStudent?> {
            return arrayOfNulls(size)
        }
    }

}
