/*
 * Maps a remote questionnaire form into pages of UI items. buildSections walks the sections in
 * order and turns each non-break section into a header item plus one item per field through
 * toFieldItem. It seeds each item with the saved answer for the same questionnaire id and starts a
 * new page at each page break. toFieldItem picks the item class from the field type and format and
 * attaches the field's display condition. validateField and the deprecated getErrorMessage
 * overloads check a single value against the field's rules.
 */
package com.ixrevan.sns.presentation.screen.questionnary.model

import com.ixrevan.sns.core.data.model.FieldKind
import com.ixrevan.sns.core.data.model.FieldType
import com.ixrevan.sns.core.data.source.applicant.remote.ApplicantQuestionnaires
import com.ixrevan.sns.core.data.source.applicant.remote.FormField
import com.ixrevan.sns.core.data.source.applicant.remote.QuestionnaireAnswers
import com.ixrevan.sns.core.data.source.applicant.remote.QuestionnaireForm
import com.ixrevan.sns.core.data.source.dynamic.SchemaFormItem
import com.ixrevan.sns.presentation.utils.getValidationErrorMessage
import com.ixrevan.sns.presentation.utils.span
import com.ixrevan.sns.presentation.utils.validate

internal fun QuestionnaireForm.buildSections(
    countriesData: CountriesData,
    initialValues: ApplicantQuestionnaires?,
): List<QuestionnaireContent.Page> {
    // Saved answers are matched to this form by questionnaire id. With no match, every item starts
    // with no saved value.
    val providedSectionData = initialValues?.questionnaires?.find {
        it.id == id
    }
    return mutableListOf<QuestionnaireContent.Page>().also { list ->
        val blocks = mutableListOf<QuestionnaireItem>()

        sections?.forEach { field ->
            if (field.pageBreak == true) {
                // A page-break section only closes the current page, and its own title and items
                // are not shown. Page ids follow list position, so they run 0, 1, 2, and each page
                // repeats the form's title and description. Blocks are copied before being
                // cleared, so a leading or repeated break yields a page with no blocks.
                list.add(
                    QuestionnaireContent.Page(
                        id = list.size,
                        title = title,
                        description = description,
                        blocks = ArrayList(blocks)
                    )
                )
                blocks.clear()
            } else {
                // Each section opens with a header item built from a synthetic FormField of type
                // "section". The header carries the section's title, description and condition.
                blocks += QuestionnaireItem.QuestionnaireChoiceItem(
                    FormField(
                        null,
                        field.title,
                        field.description,
                        "section",
                        false,
                        null,
                        null,
                        field.condition,
                    ),
                    field.id ?: "sectionId"
                ).apply {
                    applyCondition(field.condition)
                }

                // Fields whose type toFieldItem does not recognise come back null and are left off
                // the page.
                field.items?.forEach { item ->
                    item.toFieldItem(
                        sectionId = field.id ?: "",
                        countriesData = countriesData,
                        questionnaire = providedSectionData
                    )?.also {
                        blocks += it
                    }
                }
            }
        }

        // Sections after the last break form the final page. It is added only when non-empty, so a
        // trailing break adds no extra page.
        if (blocks.isNotEmpty()) {
            list.add(
                QuestionnaireContent.Page(
                    id = list.size,
                    title = title,
                    description = description,
                    blocks = ArrayList(blocks)
                )
            )
        }
    }
}

/**
 * Width falls back to 1 when the format maps to no FieldKind.
 */
internal val FormField.fieldSpan: Int
    get() = FieldKind.from(format)?.span ?: 1

internal val FormField.fieldType: FieldType?
    get() = FieldType.from(type)

internal val FormField.fieldKind: FieldKind?
    get() = FieldKind.from(format)

internal fun FormField.toFieldItem(
    sectionId: String,
    countriesData: CountriesData,
    questionnaire: QuestionnaireAnswers?
): QuestionnaireItem? {
    // An unknown type returns null from the whole function before any condition is applied.
    return when (fieldType ?: return null) {
        FieldType.text -> {
            // A text field with Country format is shown as a phone item with country data. A
            // missing format falls back to a plain text item.
            when (fieldKind) {
                null,
                is FieldKind.Text,
                is FieldKind.Ssn,
                is FieldKind.Email,
                is FieldKind.FirstName,
                is FieldKind.LastName,
                is FieldKind.MiddleName,
                is FieldKind.UpperCaseId,
                is FieldKind.Phone,
                is FieldKind.LowerCaseId -> QuestionnaireItem.QuestionnaireTextItem(
                    field = this,
                    sectionId = sectionId,
                    value = questionnaire?.getFieldValue(sectionId, id),
                )
                is FieldKind.Country -> QuestionnaireItem.QuestionnairePhoneItem(
                    sectionId = sectionId,
                    field = this,
                    countriesData = countriesData,
                    value = questionnaire?.getFieldValue(sectionId, id),
                )
            }
        }
        FieldType.textArea -> {
            QuestionnaireItem.QuestionnaireTextAreaItem(
                field = this,
                sectionId = sectionId,
                value = questionnaire?.getFieldValue(sectionId, id),
            )
        }
        FieldType.phone -> {
            QuestionnaireItem.QuestionnairePhoneItem(
                sectionId = sectionId,
                field = this,
                countriesData = countriesData,
                value = questionnaire?.getFieldValue(sectionId, id),
            )
        }
        FieldType.date -> {
            QuestionnaireItem.QuestionnaireDateItem(
                field = this,
                sectionId = sectionId,
                value = questionnaire?.getFieldValue(sectionId, id),
            )
        }
        FieldType.dateTime -> {
            QuestionnaireItem.QuestionnaireDateTimeItem(
                field = this,
                sectionId = sectionId,
                value = questionnaire?.getFieldValue(sectionId, id),
            )
        }
        FieldType.bool -> {
            QuestionnaireItem.QuestionnaireBoolItem(
                field = this,
                sectionId = sectionId,
                value = questionnaire?.getFieldValue(sectionId, id),
            )
        }
        FieldType.select -> {
            QuestionnaireItem.QuestionnaireSelectItem(
                field = this,
                sectionId = sectionId,
                value = questionnaire?.getFieldValue(sectionId, id),
            )
        }
        FieldType.selectDropdown -> {
            QuestionnaireItem.QuestionnaireSelectDropdownItem(
                field = this,
                sectionId = sectionId,
                value = questionnaire?.getFieldValue(sectionId, id),
            )
        }
        FieldType.multiSelect -> {
            // Multi-value items take the saved list, or an empty list when there are no saved
            // answers.
            QuestionnaireItem.QuestionnaireMultiSelectItem(
                field = this,
                sectionId = sectionId,
                value = questionnaire?.getMultiFieldValue(sectionId, id).orEmpty(),
            )
        }
        FieldType.countrySelect -> {
            QuestionnaireItem.QuestionnaireCountrySelectItem(
                sectionId = sectionId,
                field = this,
                countriesData = countriesData,
                value = questionnaire?.getFieldValue(sectionId, id),
            )
        }
        FieldType.fileAttachment -> {
            QuestionnaireItem.QuestionnaireFileAttachmentItem(
                field = this,
                sectionId = sectionId,
                value = questionnaire?.getFieldValue(sectionId, id),
            )
        }
        FieldType.multiFileAttachments -> {
            // A required field with a null or empty format gets a copy with format "min_value:1".
            // For example, required=true with format=null gives the copy, while required=false
            // keeps the field unchanged.
            QuestionnaireItem.QuestionnaireMultiFileAttachmentsItem(
                field = this.takeIf { required != true || (format?.isNotEmpty() == true) } ?: copy(format = "min_value:1"),
                sectionId = sectionId,
                value = questionnaire?.getMultiFieldValue(sectionId, id).orEmpty(),
            )
        }
    }?.apply {
        // Every item built here has its field's condition applied, read from the FormField
        // receiver rather than from the item.
        applyCondition(this@toFieldItem.condition)
    }
}

internal fun FormField.validateField(
    value: String?,
): FieldError? = when {
    // The required-and-blank check runs first, so an empty required value reports REQUIRED rather
    // than NOT_VALID. Other values, including blanks on optional fields, go to validate with the
    // field's kind.
    required == true && value.isNullOrBlank() -> FieldError.REQUIRED
    !validate(fieldKind, value) -> FieldError.NOT_VALID
    else -> null
}

/**
 * Both overloads only pass the field's kind and required flag through to
 * getValidationErrorMessage. They differ only in where the error strings come from.
 */
@Deprecated("Use FieldError related functions")
internal fun FormField.getErrorMessage(
    strings: Map<String, String>,
    value: String?,
): String? = getValidationErrorMessage(fieldKind, strings, value, required)

@Deprecated("Use method with Map<...,...>")
internal fun FormField.getErrorMessage(
    strings: SchemaFormItem.SchemaFormRegexInfo,
    value: String?,
): String? = getValidationErrorMessage(fieldKind, strings, value, required)
