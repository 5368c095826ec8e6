/*
 * Holds a country's dialling code and phone input mask, both optional, and lets them cross Android
 * parcels.
 */
package com.ixrevan.sns.core.data.model.remote

import android.os.Parcel
import android.os.Parcelable

/**
 * The dialling code of a country and the mask its phone numbers are typed in.
 */
data class PhoneCountryCodeMask(
    val code: String?,
    val mask: String?,
) : Parcelable {
    override fun describeContents(): Int = 0

    /**
     * Writes code and then mask; createFromParcel reads them in the same order, so a change to one
     * side must be made to the other.
     */
    override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
        writeString(code)
        writeString(mask)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PhoneCountryCodeMask> = object :
            Parcelable.Creator<PhoneCountryCodeMask> {
            // Nulls are read back as null, so an entry with no code or no mask round-trips
            // unchanged.
            override fun createFromParcel(parcel: Parcel): PhoneCountryCodeMask =
                PhoneCountryCodeMask(parcel.readString(), parcel.readString())

            override fun newArray(size: Int): Array<PhoneCountryCodeMask?> = arrayOfNulls(size)
        }
    }
}
