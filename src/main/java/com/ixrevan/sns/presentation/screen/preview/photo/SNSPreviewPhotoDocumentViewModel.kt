/*
 * Base view model for document photo previews. Subclasses pass in the repositories, use cases and
 * detectors, and the screen reads the decoded photo through LiveData. The screen calls onPrepared
 * once its view exists. photo gets a value only after onLoad runs, and until then observers
 * receive nothing.
 */
package com.ixrevan.sns.presentation.screen.preview.photo

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import com.ixrevan.ml.badphotos.models.BadPhotoDetectionResult
import com.ixrevan.ml.core.Detector
import com.ixrevan.sns.core.common.RotationDetector
import com.ixrevan.sns.core.data.model.Document
import com.ixrevan.sns.core.data.source.common.CommonRepository
import com.ixrevan.sns.core.data.source.dynamic.DataRepository
import com.ixrevan.sns.core.data.source.extensions.ExtensionsRepository
import com.ixrevan.sns.core.domain.PreviewUseCase
import com.ixrevan.sns.domain.UploadDocumentImagesUseCase

/**
 * The base of the document photo previews: [photo] holds the document's photo once [onLoad] ran.
 */
abstract class SNSPreviewPhotoDocumentViewModel(
    protected val document: Document,
    protected val savedStateHandle: SavedStateHandle,
    protected val commonRepository: CommonRepository,
    protected val dataRepository: DataRepository,
    protected val extensions: ExtensionsRepository,
    protected val uploadDocumentImagesUseCase: UploadDocumentImagesUseCase,
    protected val rotationDetector: RotationDetector,
    protected val badPhotoDetector: Detector<Bitmap, BadPhotoDetectionResult>,
    protected val countriesUseCase: PreviewUseCase,
) : ViewModel() {

    /**
     * Kept private and exposed through photo as read-only LiveData, so only this class sets it.
     */
    private val photoData = MutableLiveData<Bitmap?>()
    val photo: LiveData<Bitmap?> = photoData

    /** Called by the screen once its view is ready. */
    open fun onPrepared() {}

    /** Decodes the document's photo file; null when there is none or it can't be read. */
    fun onLoad() {
        // Decodes on the calling thread, and setting value must happen on the main thread. A null
        // path or an unreadable file gives null, which the screen shows as no image.
        photoData.value = document.photoPath?.let { BitmapFactory.decodeFile(it) }
    }
}
