/*
 * Sealed model of what the questionnaire screen renders, with a single page as its only variant.
 */
package com.ixrevan.sns.presentation.screen.questionnary.model

sealed class QuestionnaireContent {
    /**
     * One page of the questionnaire: the section header items and field items up to a page break.
     */
    data class Page(
        val id: Int,
        val title: String?,
        val description: String?,
        val blocks: List<QuestionnaireItem>,
    ) : QuestionnaireContent()
}
