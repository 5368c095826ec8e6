/*
 * Decides whether a value fits its FieldKind, and turns a field error into display text. The text
 * comes either from the server's strings or from a schema item's two messages. Errors are computed
 * by building a throwaway FormField and calling validateField, and validateItems applies this to
 * eKYC items. It merges entered values and formats over each item's own and returns null when
 * everything passes.
 */
package com.ixrevan.sns.presentation.utils

import com.ixrevan.sns.core.data.model.FieldKind
import com.ixrevan.sns.core.data.source.applicant.remote.FormField
import com.ixrevan.sns.core.data.source.dynamic.SchemaFormItem
import com.ixrevan.sns.domain.FormItem
import com.ixrevan.sns.presentation.screen.questionnary.model.FieldError
import com.ixrevan.sns.presentation.screen.questionnary.model.validateField

/**
 * Columns a field of this kind takes: a phone number with its country code takes two.
 */
internal val FieldKind.span: Int
    get() = when (this) {
        is FieldKind.Phone, is FieldKind.Country -> 2
        else -> 1
    }

/**
 * A blank value, or a value of no known kind, is valid; required values are checked elsewhere.
 */
internal fun validate(kind: FieldKind?, value: String?): Boolean {
    // Blank includes whitespace only, so "  " passes for every kind.
    if (value.isNullOrBlank()) return true
    // This when is exhaustive over the sealed FieldKind, so a new kind needs a branch here.
    val regex = when (kind) {
        // Text and unknown formats return early, without building a Regex.
        null, is FieldKind.Text -> return true
        is FieldKind.Ssn -> "\\d{3}-?\\d{2}-?\\d{4}"
        is FieldKind.Email -> "[^@\\s]+@[^@\\s]+\\.[^@\\s]+"
        is FieldKind.FirstName, is FieldKind.LastName, is FieldKind.MiddleName -> "[\\p{L}' .-]+"
        is FieldKind.UpperCaseId -> "[A-Z0-9]+"
        is FieldKind.LowerCaseId -> "[a-z0-9]+"
        is FieldKind.Phone, is FieldKind.Country -> "\\+?\\d{6,15}"
    }
    // matches requires the whole value to fit: "AB12" fits UpperCaseId but "ab12" does not, and an
    // SSN fits as "123-45-6789" or "123456789".
    return value.matches(Regex(regex))
}

/**
 * Only required and format are set on the throwaway field, so validateField sees no id, title,
 * type or options.
 */
private fun fieldError(format: String?, value: String?, required: Boolean?): FieldError? =
    FormField(null, null, null, null, required, format, null, null).validateField(value)

/**
 * Formats the error with the server strings through getErrorMessage, and gives null when the value
 * passes.
 */
internal fun getValidationErrorMessage(
    kind: FieldKind?,
    strings: Map<String, String>,
    value: String?,
    required: Boolean?,
): String? = fieldError(kind?.format, value, required)?.getErrorMessage(strings)

/**
 * REQUIRED and NOT_VALID each pick the matching schema message, either of which may be null.
 */
internal fun getValidationErrorMessage(
    kind: FieldKind?,
    strings: SchemaFormItem.SchemaFormRegexInfo,
    value: String?,
    required: Boolean?,
): String? = when (fieldError(kind?.format, value, required)) {
    FieldError.REQUIRED -> strings.requiredMessage
    FieldError.NOT_VALID -> strings.notValidMessage
    null -> null
}

/**
 * Checks each item's entered value (else its own) by its format in formats (else its own).
 * Returns the error messages by item id, or null when every item is valid.
 */
internal fun Sequence<FormItem>.validateItems(
    values: Map<String, String>,
    formats: Map<String, String?>,
    strings: Map<String, String>,
): Map<String, String?>? = mapNotNull { item ->
    fieldError(formats[item.id] ?: item.format, values[item.id] ?: item.value, item.required)
        ?.let { item.id to it.getErrorMessage(strings) }
}.toMap().takeIf { it.isNotEmpty() }
