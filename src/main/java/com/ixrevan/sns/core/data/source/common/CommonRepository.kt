/*
 * Fetches the server's display strings for the screens.
 */
package com.ixrevan.sns.core.data.source.common

import com.ixrevan.sns.core.ServiceLocator
import com.ixrevan.sns.core.data.source.request

class CommonRepository(private val serviceLocator: ServiceLocator) {

    /**
     * The server's strings by key.
     */
    suspend fun getStrings(): Map<String, String> {
        // A failed request or error answer propagates to the caller.
        val json = serviceLocator.request("/strings")
        // Every top-level key of the answer becomes one entry, read with getString.
        return json.keys().asSequence().associateWith { json.getString(it) }
    }
}
