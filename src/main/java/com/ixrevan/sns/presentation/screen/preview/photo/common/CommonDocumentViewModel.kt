/*
 * Backs the common document preview by passing its constructor arguments straight to
 * SNSPreviewPhotoDocumentViewModel, which holds the shared preview behaviour. On top of that it
 * logs its creation and starts loading once the base class reports that it is prepared.
 */
package com.ixrevan.sns.presentation.screen.preview.photo.common

import android.graphics.Bitmap
import androidx.lifecycle.SavedStateHandle
import com.ixrevan.log.AppLogger
import com.ixrevan.log.logTag
import com.ixrevan.ml.badphotos.models.BadPhotoDetectionResult
import com.ixrevan.ml.core.Detector
import com.ixrevan.sns.core.common.RotationDetector
import com.ixrevan.sns.core.data.model.Document
import com.ixrevan.sns.core.data.source.common.CommonRepository
import com.ixrevan.sns.core.data.source.dynamic.DataRepository
import com.ixrevan.sns.core.data.source.extensions.ExtensionsRepository
import com.ixrevan.sns.core.domain.PreviewUseCase
import com.ixrevan.sns.domain.UploadDocumentImagesUseCase
import com.ixrevan.sns.presentation.screen.preview.photo.SNSPreviewPhotoDocumentViewModel

/**
 * The base constructor takes the upload use case after the extensions repository, not in the
 * position it has here.
 */
class CommonDocumentViewModel(
    document: Document,
    savedStateHandle: SavedStateHandle,
    uploadDocumentImagesUseCase: UploadDocumentImagesUseCase,
    commonRepository: CommonRepository,
    dataRepository: DataRepository,
    extensions: ExtensionsRepository,
    rotationDetector: RotationDetector,
    badPhotoDetector: Detector<Bitmap, BadPhotoDetectionResult>,
    countriesUseCase: PreviewUseCase
) : SNSPreviewPhotoDocumentViewModel(
    document,
    savedStateHandle,
    commonRepository,
    dataRepository,
    extensions,
    uploadDocumentImagesUseCase,
    rotationDetector,
    badPhotoDetector,
    countriesUseCase
) {

    init {
        AppLogger.i(logTag(this), "Preview Common Document is created")
    }

    /**
     * The base onPrepared runs before onLoad, so loading follows the base preparation.
     */
    override fun onPrepared() {
        super.onPrepared()
        onLoad()
    }
}
