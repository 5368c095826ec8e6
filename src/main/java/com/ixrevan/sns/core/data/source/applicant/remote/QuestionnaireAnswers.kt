/*
 * Looks up saved questionnaire answers first by section id and then by item id. Every level may be
 * missing.
 */
package com.ixrevan.sns.core.data.source.applicant.remote

/**
 * The saved answers of the questionnaire with this id, by section id and then item id.
 */
data class QuestionnaireAnswers(
    val id: String?,
    val sections: Map<String, Map<String, Answer>>?,
) {
    /** value answers a single-value field, values a multi-value one. */
    data class Answer(val value: String? = null, val values: List<String>? = null)

    /**
     * Returns null when itemId is null, when the section or item is missing, or when the answer
     * holds only values.
     */
    fun getFieldValue(sectionId: String, itemId: String?): String? = answer(sectionId, itemId)?.value

    fun getMultiFieldValue(sectionId: String, itemId: String?): List<String>? =
        answer(sectionId, itemId)?.values

    /**
     * A null itemId short-circuits to null before sections is read.
     */
    private fun answer(sectionId: String, itemId: String?): Answer? =
        itemId?.let { sections?.get(sectionId)?.get(it) }
}
