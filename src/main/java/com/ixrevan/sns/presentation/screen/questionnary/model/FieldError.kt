/*
 * Field validation errors, each mapped to a message key in a strings map.
 */
package com.ixrevan.sns.presentation.screen.questionnary.model

enum class FieldError {
    REQUIRED, NOT_VALID
    ;

    /**
     * Returns null when the key is missing from the map.
     */
    fun getErrorMessage(strings: Map<String, String>): String? {
        return when (this) {
            REQUIRED -> strings["sns_quiestionnaire_field_isRequired"]
            NOT_VALID -> strings["sns_quiestionnaire_field_isNotValid"]
        }
    }
}
