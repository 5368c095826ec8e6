/*
 * Maps the backend's text-field format strings to a closed set of singleton kinds. Validation
 * switches on these kinds, and its exhaustive when must gain a branch for any new kind.
 */
package com.ixrevan.sns.core.data.model

/**
 * The format of a text field; format is the string the backend sends for it.
 */
sealed class FieldKind(val format: String) {
    object Text : FieldKind("text")
    object Ssn : FieldKind("ssn")
    object Email : FieldKind("email")
    object FirstName : FieldKind("firstName")
    object LastName : FieldKind("lastName")
    object MiddleName : FieldKind("middleName")
    object UpperCaseId : FieldKind("upperCaseId")
    object Phone : FieldKind("phone")
    object LowerCaseId : FieldKind("lowerCaseId")
    object Country : FieldKind("country")

    /**
     * from compares exactly against the listed singletons: "email" gives Email, but "Email" or
     * null gives null. A new kind must also be added to that list.
     */
    companion object {
        /** Null for no format or an unknown one. */
        fun from(format: String?): FieldKind? = listOf(
            Text, Ssn, Email, FirstName, LastName, MiddleName, UpperCaseId, Phone, LowerCaseId, Country
        ).find { it.format == format }
    }
}
