package com.ixrevan.sns.core.data.source.applicant.remote

/**
 * One questionnaire field. type is a FieldType name, format a FieldKind format, and condition the
 * visibility condition, e.g. "section.item=value && other.item".
 */
data class FormField(
    val id: String?,
    val title: String?,
    val description: String?,
    val type: String?,
    val required: Boolean?,
    val format: String?,
    val options: List<String>?,
    val condition: String?,
)
