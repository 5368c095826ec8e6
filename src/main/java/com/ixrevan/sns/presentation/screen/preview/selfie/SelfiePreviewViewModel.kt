/*
 * Holds the selfie document, its saved state and the repositories it is built with. It declares no
 * behaviour of its own.
 */
package com.ixrevan.sns.presentation.screen.preview.selfie

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import com.ixrevan.sns.core.data.model.Document
import com.ixrevan.sns.core.data.source.common.CommonRepository
import com.ixrevan.sns.core.data.source.dynamic.DataRepository
import com.ixrevan.sns.core.domain.PreviewUseCase
import com.ixrevan.sns.domain.DocumentRepository

/**
 * document and savedStateHandle are public; the repositories and use case are private to this
 * class.
 */
class SelfiePreviewViewModel(
    val document: Document,
    val savedStateHandle: SavedStateHandle,
    private val commonRepository: CommonRepository,
    private val dataRepository: DataRepository,
    private val documentRepository: DocumentRepository,
    private val previewUseCase: PreviewUseCase,
) : ViewModel()
