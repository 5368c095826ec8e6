/*
 * Wraps the applicant's saved questionnaire answers; the list itself may be null.
 */
package com.ixrevan.sns.core.data.source.applicant.remote

data class ApplicantQuestionnaires(
    val questionnaires: List<QuestionnaireAnswers>?,
)
