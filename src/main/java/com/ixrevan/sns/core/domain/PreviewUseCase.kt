/*
 * Bundles the common and data repositories for preview screens; it declares no operations.
 */
package com.ixrevan.sns.core.domain

import com.ixrevan.sns.core.data.source.common.CommonRepository
import com.ixrevan.sns.core.data.source.dynamic.DataRepository

class PreviewUseCase(
    private val commonRepository: CommonRepository,
    private val dataRepository: DataRepository,
)
