/*
 * Creates the SDK's shared services for one host context and backend address, and publishes the
 * newest locator in a static slot. Property initializers run in textual order before the init
 * block, so every service exists by the time instance is set.
 */
package com.ixrevan.sns.core

import android.content.Context
import com.ixrevan.sns.core.common.RotationDetector
import com.ixrevan.sns.core.data.source.applicant.ApplicantRepository
import com.ixrevan.sns.core.data.source.common.CommonRepository
import com.ixrevan.sns.core.data.source.dynamic.DataRepository
import com.ixrevan.sns.core.data.source.extensions.ExtensionsRepository
import okhttp3.OkHttpClient

/**
 * Holds the SDK's shared services. The host creates one with its context and environment; the
 * screens and the presenter read the last one created through [instance].
 */
class ServiceLocator(
    val context: Context,
    val environment: Environment,
) {
    /** url is the backend address the host gives. */
    data class Environment(val url: String)

    /**
     * Each locator builds its own client, and the request extension sends every backend call
     * through it.
     */
    val httpClient = OkHttpClient()
    /**
     * Receives the locator while it is still being built; it only stores the reference for later
     * request calls.
     */
    val commonRepository = CommonRepository(this)
    val dataRepository = DataRepository()
    val extensions = ExtensionsRepository()
    val rotationDetector = RotationDetector()
    val applicantRepository = ApplicantRepository(this)

    init {
        /**
         * Runs after all the property initializers above, so readers of instance see every service
         * set; a later locator replaces this one.
         */
        instance = this
    }

    companion object {
        /**
         * Being lateinit, reading it before any locator is constructed throws
         * UninitializedPropertyAccessException.
         */
        lateinit var instance: ServiceLocator
            private set
    }
}
