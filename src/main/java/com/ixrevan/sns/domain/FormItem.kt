package com.ixrevan.sns.domain

/**
 * One eKYC field: its id, value, format (a FieldKind format) and whether it must be filled.
 */
data class FormItem(
    val id: String,
    val value: String?,
    val format: String?,
    val required: Boolean,
)
