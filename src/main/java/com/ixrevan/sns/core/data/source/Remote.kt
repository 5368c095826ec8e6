/*
 * Runs a blocking OkHttp call on the IO dispatcher and returns the answer body as a JSONObject.
 * Without a body it sends a GET, and with one it POSTs the body as JSON. A non-2xx answer becomes
 * SNSException.Api.
 */
package com.ixrevan.sns.core.data.source

import com.ixrevan.sns.core.ServiceLocator
import com.ixrevan.sns.core.data.model.SNSException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

/**
 * Calls the backend at environment.url + path: a GET, or a POST of body as JSON. An error answer
 * throws [SNSException.Api] with the server's description; a failed connection stays an IOException.
 */
internal suspend fun ServiceLocator.request(path: String, body: JSONObject? = null): JSONObject =
    withContext(Dispatchers.IO) {
        val builder = Request.Builder().url(environment.url + path)
        // Setting a body switches the builder from its default GET to POST.
        body?.let { builder.post(it.toString().toRequestBody("application/json".toMediaType())) }
        // use closes the response even when parsing fails or the Api error is thrown inside the
        // block.
        httpClient.newCall(builder.build()).execute().use { response ->
            val json = JSONObject(response.body?.string().orEmpty())
            if (!response.isSuccessful) {
                throw SNSException.Api(json.optString("description", null))
            }
            json
        }
    }
