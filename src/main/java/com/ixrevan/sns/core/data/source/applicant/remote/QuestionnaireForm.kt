/*
 * Models a questionnaire as ordered sections of fields.
 */
package com.ixrevan.sns.core.data.source.applicant.remote

/**
 * Sections keep the backend's order, and pages are cut at sections flagged pageBreak.
 */
data class QuestionnaireForm(
    val id: String?,
    val title: String?,
    val description: String?,
    val sections: List<Section>?,
) {
    /**
     * A section with pageBreak set to true carries no items: it ends the page before it.
     */
    data class Section(
        val id: String?,
        val title: String?,
        val description: String?,
        val condition: String?,
        val pageBreak: Boolean?,
        val items: List<FormField>?,
    )
}
