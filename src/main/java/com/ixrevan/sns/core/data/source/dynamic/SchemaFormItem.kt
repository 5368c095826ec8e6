/*
 * Groups the two messages that a schema form shows when validation fails.
 */
package com.ixrevan.sns.core.data.source.dynamic

class SchemaFormItem {
    /**
     * The messages shown for a missing required value and for a value that does not match its
     * format.
     */
    data class SchemaFormRegexInfo(
        val requiredMessage: String?,
        val notValidMessage: String?,
    )
}
