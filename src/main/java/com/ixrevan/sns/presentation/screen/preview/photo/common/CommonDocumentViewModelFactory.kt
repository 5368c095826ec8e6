/*
 * Builds CommonDocumentViewModel with a SavedStateHandle taken from the owner's saved state
 * registry and seeded with defaultArgs. Each create call makes new UploadDocumentImagesUseCase,
 * PreviewUseCase and bad photo detector instances. The repositories and the rotation detector come
 * from the ServiceLocator.
 */
package com.ixrevan.sns.presentation.screen.preview.photo.common

import android.os.Bundle
import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.savedstate.SavedStateRegistryOwner
import com.ixrevan.ml.badphotos.BadPhotosDetector
import com.ixrevan.sns.core.ServiceLocator
import com.ixrevan.sns.core.data.model.Document
import com.ixrevan.sns.core.domain.PreviewUseCase
import com.ixrevan.sns.domain.UploadDocumentImagesUseCase

class CommonDocumentViewModelFactory(
    private val document: Document,
    owner: SavedStateRegistryOwner,
    private val serviceLocator: ServiceLocator,
    defaultArgs: Bundle? = null
) : AbstractSavedStateViewModelFactory(owner, defaultArgs) {

    /**
     * This returns a CommonDocumentViewModel whatever modelClass is requested; the unchecked cast
     * to T holds only when that class is CommonDocumentViewModel or one of its supertypes.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(key: String, modelClass: Class<T>, state: SavedStateHandle): T {
        // The bad photo detector is created with the type of this document.
        return CommonDocumentViewModel(
            document,
            state,
            UploadDocumentImagesUseCase(serviceLocator),
            serviceLocator.commonRepository,
            serviceLocator.dataRepository,
            serviceLocator.extensions,
            serviceLocator.rotationDetector,
            BadPhotosDetector.create(
                serviceLocator.context,
                serviceLocator.httpClient,
                serviceLocator.environment.url,
                document.type
            ),
            PreviewUseCase(serviceLocator.commonRepository, serviceLocator.dataRepository)
        ) as T
    }
}
