// Stand-in for the KYC backend: a small HTTP server on 127.0.0.1 that holds one applicant and its
// strings, and takes eKYC submissions. Give its url to ServiceLocator.Environment.
package com.ixrevan.backend

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import org.json.JSONObject
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.concurrent.CopyOnWriteArrayList

/**
 * GET /applicant and GET /strings answer what it holds; POST /applicants/{id}/ekyc takes
 * {"flowId", "country", "values"} and answers it back with a status. An error answer is
 * {"description"}: for an unknown path or applicant, or a submission whose values are all blank.
 */
class KycBackend {
    val applicantId = "applicant-1"
    val strings = mapOf(
        "sns_ekyc_action_continue" to "Continue",
        "sns_alert_action_dismiss" to "Dismiss",
        "sns_quiestionnaire_field_isRequired" to "This field is required",
        "sns_quiestionnaire_field_isNotValid" to "This value is not valid",
    )

    /** The submissions taken, in the order they came. */
    val submissions = CopyOnWriteArrayList<JSONObject>()

    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)

    val url: String
        get() = "http://127.0.0.1:${server.address.port}"

    init {
        server.createContext("/") { exchange ->
            try {
                answer(exchange)
            } finally {
                exchange.close()
            }
        }
        server.start()
    }

    fun stop() {
        server.stop(0)
    }

    private fun answer(exchange: HttpExchange) {
        val path = exchange.requestURI.path
        val submit = Regex("/applicants/([^/]+)/ekyc").matchEntire(path)
        val (code, body) = when {
            exchange.requestMethod == "GET" && path == "/applicant" -> 200 to JSONObject().put("id", applicantId)
            exchange.requestMethod == "GET" && path == "/strings" -> 200 to JSONObject(strings)
            exchange.requestMethod == "POST" && submit != null -> submit(
                submit.groupValues[1],
                JSONObject(exchange.requestBody.reader().readText())
            )
            else -> 404 to error("Unknown path $path")
        }
        val bytes = body.toString().toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(code, bytes.size.toLong())
        exchange.responseBody.write(bytes)
    }

    private fun submit(id: String, request: JSONObject): Pair<Int, JSONObject> {
        val values = request.optJSONObject("values")
        val blank = values?.keys()?.asSequence()?.all { values.optString(it).isBlank() } ?: true
        return when {
            id != applicantId -> 404 to error("Unknown applicant $id")
            blank -> 400 to error("No values submitted")
            else -> {
                submissions += request
                200 to JSONObject(request.toString()).put("applicantId", id).put("status", "received")
            }
        }
    }

    private fun error(description: String) = JSONObject().put("description", description)
}
