/*
 * Sealed, so callers can catch backend error answers apart from other failures.
 */
package com.ixrevan.sns.core.data.model

sealed class SNSException(message: String?) : Exception(message) {
    /**
     * The backend answered with an error; description is the server's own text.
     */
    class Api(val description: String?) : SNSException(description)
}
