/*
 * Builds the selfie preview view model with a SavedStateHandle bound to the given owner and
 * optional default args, passing along the document and repositories taken from the service
 * locator.
 */
package com.ixrevan.sns.presentation.screen.preview.selfie

import android.os.Bundle
import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.savedstate.SavedStateRegistryOwner
import com.ixrevan.sns.core.ServiceLocator
import com.ixrevan.sns.core.data.model.Document
import com.ixrevan.sns.core.domain.PreviewUseCase
import com.ixrevan.sns.domain.DocumentRepository

class SelfiePreviewFactory(
    private val document: Document,
    owner: SavedStateRegistryOwner,
    private val serviceLocator: ServiceLocator,
    args: Bundle? = null
) : AbstractSavedStateViewModelFactory(owner, args) {

    /**
     * Each call makes a new DocumentRepository and PreviewUseCase; the use case shares the
     * locator's common and data repositories with the view model.
     */
    override fun <T : ViewModel> create(key: String, modelClass: Class<T>, state: SavedStateHandle): T {
        val documentRepository = DocumentRepository(serviceLocator)
        return SelfiePreviewViewModel(document, state, serviceLocator.commonRepository, serviceLocator.dataRepository, documentRepository, PreviewUseCase(serviceLocator.commonRepository, serviceLocator.dataRepository)) as T
    }
}
