/*
 * Wraps each questionnaire field in one subtype per field type. Each subtype carries its section
 * id and the saved value in the shape its control needs: a single string, a string list, or
 * country data for the phone and country pickers. condition starts as null and is attached after
 * construction through applyCondition, so items can be built first and their rules set later.
 */
package com.ixrevan.sns.presentation.screen.questionnary.model

import com.ixrevan.sns.core.data.source.applicant.remote.FormField

/**
 * An item of a questionnaire page: item is its field and sectionId the section it sits in.
 * condition is the visibility condition given by [applyCondition].
 */
sealed class QuestionnaireItem(
    val item: FormField,
    val sectionId: String?,
) {
    /**
     * Mutable after construction, so one item object changes its visibility rule in place; the
     * private setter leaves applyCondition as the only writer.
     */
    var condition: String? = null
        private set

    /**
     * Passing null removes any condition set earlier.
     */
    fun applyCondition(condition: String?) {
        this.condition = condition
    }

    /** The header item of a section; its condition shows or hides the whole section. */
    class QuestionnaireChoiceItem(field: FormField, sectionId: String?) : QuestionnaireItem(field, sectionId)

    /**
     * Single-line text keeps the saved value as a string, which may be null.
     */
    class QuestionnaireTextItem(field: FormField, sectionId: String?, val value: String?) :
        QuestionnaireItem(field, sectionId)

    class QuestionnaireTextAreaItem(field: FormField, sectionId: String?, val value: String?) :
        QuestionnaireItem(field, sectionId)

    /**
     * Takes sectionId before field, unlike most siblings. Its internal constructor limits creation
     * to this module, which supplies the CountriesData for the number's country code.
     */
    class QuestionnairePhoneItem internal constructor(
        sectionId: String?,
        field: FormField,
        internal val countriesData: CountriesData,
        val value: String?,
    ) : QuestionnaireItem(field, sectionId)

    class QuestionnaireDateItem(field: FormField, sectionId: String?, val value: String?) :
        QuestionnaireItem(field, sectionId)

    class QuestionnaireDateTimeItem(field: FormField, sectionId: String?, val value: String?) :
        QuestionnaireItem(field, sectionId)

    /**
     * The boolean answer stays in string form, as saved.
     */
    class QuestionnaireBoolItem(field: FormField, sectionId: String?, val value: String?) :
        QuestionnaireItem(field, sectionId)

    class QuestionnaireSelectItem(field: FormField, sectionId: String?, val value: String?) :
        QuestionnaireItem(field, sectionId)

    class QuestionnaireSelectDropdownItem(field: FormField, sectionId: String?, val value: String?) :
        QuestionnaireItem(field, sectionId)

    /**
     * value is a non-null list, so the caller must pass an empty list when nothing is chosen.
     */
    class QuestionnaireMultiSelectItem(field: FormField, sectionId: String?, val value: List<String>) :
        QuestionnaireItem(field, sectionId)

    /**
     * Uses the same argument order and internal constructor as the phone item, with CountriesData
     * listing the choices.
     */
    class QuestionnaireCountrySelectItem internal constructor(
        sectionId: String?,
        field: FormField,
        internal val countriesData: CountriesData,
        val value: String?,
    ) : QuestionnaireItem(field, sectionId)

    class QuestionnaireFileAttachmentItem(field: FormField, sectionId: String?, val value: String?) :
        QuestionnaireItem(field, sectionId)

    /**
     * Holds the attachment values as a non-null list.
     */
    class QuestionnaireMultiFileAttachmentsItem(field: FormField, sectionId: String?, val value: List<String>) :
        QuestionnaireItem(field, sectionId)
}
