// Stand-in for the maker's ML library: creates a bad-photo detector that holds no model.
package com.ixrevan.ml.badphotos

import android.content.Context
import android.graphics.Bitmap
import com.ixrevan.ml.badphotos.models.BadPhotoDetectionResult
import com.ixrevan.ml.core.Detector
import okhttp3.OkHttpClient

object BadPhotosDetector {
    fun create(
        context: Context,
        httpClient: OkHttpClient,
        url: String,
        documentType: String,
    ): Detector<Bitmap, BadPhotoDetectionResult> = object : Detector<Bitmap, BadPhotoDetectionResult> {}
}
