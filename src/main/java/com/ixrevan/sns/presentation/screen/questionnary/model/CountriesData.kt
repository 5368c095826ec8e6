/*
 * Carries the phone-mask map and country info between Android components as a Parcelable.
 * writeToParcel and CREATOR must stay in lockstep. Both handle, in order, a presence flag for the
 * map, its size, its key/value pairs and then the CountriesInfo payload, which that type writes
 * and reads with its own methods.
 */
package com.ixrevan.sns.presentation.screen.questionnary.model

import android.os.Parcel
import android.os.Parcelable

import com.ixrevan.sns.core.data.model.remote.PhoneCountryCodeMask
import com.ixrevan.sns.core.domain.CountriesInfo

import java.util.LinkedHashMap

internal data class CountriesData(
    val phoneCountryCodeWithMasks: Map<String, PhoneCountryCodeMask>?,
    val countriesData: CountriesInfo,
): Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
        // A 0 flag marks a null map and a 1 flag marks a present one, so an empty map comes back
        // as empty rather than null.
        if (phoneCountryCodeWithMasks == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeInt(phoneCountryCodeWithMasks.size)
            for ((key, value) in phoneCountryCodeWithMasks) {
                writeString(key)
                writeParcelable(value, flags)
            }
        }
        countriesData.writeToParcel(this, flags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CountriesData> = object :
            Parcelable.Creator<CountriesData> {
            @Suppress("UNCHECKED_CAST")
            override fun createFromParcel(parcel: Parcel): CountriesData = with(parcel) {
                val phoneCountryCodeWithMasks = if (readInt() == 0) {
                    null
                } else {
                    val size = readInt()
                    // LinkedHashMap keeps entries in the order they were written. The unchecked
                    // cast below is needed because readString and readParcelable return nullable
                    // types.
                    LinkedHashMap<String?, PhoneCountryCodeMask?>(size).apply {
                        for (i in 0 until size) {
                            put(
                                readString(),
                                readParcelable(CountriesData::class.java.classLoader)
                            )
                        }
                    }
                }
                CountriesData(
                    phoneCountryCodeWithMasks as Map<String, PhoneCountryCodeMask>?,
                    CountriesInfo.CREATOR.createFromParcel(this)
                )
            }

            override fun newArray(size: Int): Array<CountriesData?> = arrayOfNulls(size)
        }
    }
}
