/*
 * Lets a document's type and optional photo file path cross Android parcels, for example as screen
 * arguments.
 */
package com.ixrevan.sns.core.data.model

import android.os.Parcel
import android.os.Parcelable

/**
 * A document of the given type; photoPath is the file of its photo that the preview shows.
 */
data class Document(
    val type: String,
    val photoPath: String?,
) : Parcelable {
    override fun describeContents(): Int = 0

    /**
     * Writes type and then photoPath, and createFromParcel reads them in the same order, so the
     * two must change together.
     */
    override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
        writeString(type)
        writeString(photoPath)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Document> = object : Parcelable.Creator<Document> {
            // type is never null when written, so the !! holds for parcels this class wrote;
            // photoPath may come back null.
            override fun createFromParcel(parcel: Parcel): Document =
                Document(parcel.readString()!!, parcel.readString())

            override fun newArray(size: Int): Array<Document?> = arrayOfNulls(size)
        }
    }
}
