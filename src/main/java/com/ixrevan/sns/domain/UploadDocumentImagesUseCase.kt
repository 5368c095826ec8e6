/*
 * Holds a ServiceLocator reference and declares no members.
 */
package com.ixrevan.sns.domain

import com.ixrevan.sns.core.ServiceLocator

class UploadDocumentImagesUseCase(private val serviceLocator: ServiceLocator)
