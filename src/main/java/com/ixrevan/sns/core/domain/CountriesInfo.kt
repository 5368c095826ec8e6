/*
 * Makes a map of country codes to names parcelable while keeping its entry order.
 */
package com.ixrevan.sns.core.domain

import android.os.Parcel
import android.os.Parcelable

/**
 * Country names by country code, in the order they are listed.
 */
data class CountriesInfo(
    val countries: Map<String, String>,
) : Parcelable {
    override fun describeContents(): Int = 0

    /**
     * Parcel layout is the entry count, then the code/name pairs.
     */
    override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
        // The count goes first so that the reader knows how many pairs follow.
        writeInt(countries.size)
        // The map's own iteration order is used: {DE=Germany, FR=France} writes 2, "DE",
        // "Germany", "FR", "France".
        for ((code, name) in countries) {
            writeString(code)
            writeString(name)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CountriesInfo> = object :
            Parcelable.Creator<CountriesInfo> {
            override fun createFromParcel(parcel: Parcel): CountriesInfo = with(parcel) {
                val size = readInt()
                // A LinkedHashMap sized to the count keeps the entries in the order they were
                // written, so the listed order survives the round trip.
                CountriesInfo(LinkedHashMap<String, String>(size).apply {
                    for (i in 0 until size) {
                        // Codes and names are written from a non-null map, so the !! holds for
                        // parcels this class wrote.
                        put(readString()!!, readString()!!)
                    }
                })
            }

            override fun newArray(size: Int): Array<CountriesInfo?> = arrayOfNulls(size)
        }
    }
}
