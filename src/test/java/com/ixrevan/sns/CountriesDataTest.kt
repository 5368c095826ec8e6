/*
 * Checks that CountriesData survives a write to and read from an Android Parcel, both with a
 * phone-mask map and with none. Robolectric supplies a working Parcel inside a JVM test.
 */
package com.ixrevan.sns

import android.os.Parcel
import com.ixrevan.sns.core.data.model.remote.PhoneCountryCodeMask
import com.ixrevan.sns.core.domain.CountriesInfo
import com.ixrevan.sns.presentation.screen.questionnary.model.CountriesData
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CountriesDataTest {

    private fun throughParcel(data: CountriesData): CountriesData {
        val parcel = Parcel.obtain()
        data.writeToParcel(parcel, 0)
        // Rewinds to the start so that createFromParcel reads what writeToParcel just wrote.
        parcel.setDataPosition(0)
        // The parcel is recycled only after the object is read from it.
        return CountriesData.CREATOR.createFromParcel(parcel).also { parcel.recycle() }
    }

    @Test
    fun comesBackWithAndWithoutMasks() {
        val info = CountriesInfo(linkedMapOf("DE" to "Germany", "FR" to "France"))
        val withMasks = CountriesData(linkedMapOf("DE" to PhoneCountryCodeMask("+49", "### ########")), info)
        // A null mask map must come back equal, which shows the reader restores the absent map
        // too.
        val withoutMasks = CountriesData(null, info)

        assertEquals(withMasks, throughParcel(withMasks))
        assertEquals(withoutMasks, throughParcel(withoutMasks))
    }
}
