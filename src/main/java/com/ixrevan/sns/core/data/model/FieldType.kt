/*
 * Enumerates questionnaire field types whose constant names match the backend strings.
 */
package com.ixrevan.sns.core.data.model

/**
 * A questionnaire field's type; the names are the type strings the backend sends.
 */
@Suppress("EnumEntryName")
enum class FieldType {
    text, textArea, phone, date, dateTime, bool, select, selectDropdown, multiSelect, countrySelect,
    fileAttachment, multiFileAttachments;

    /**
     * from matches the exact constant name, so "textArea" resolves and "textarea" gives null.
     */
    companion object {
        /** Null for a missing or unknown type. */
        fun from(type: String?): FieldType? = values().find { it.name == type }
    }
}
