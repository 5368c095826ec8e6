/*
 * Plain JUnit tests of the questionnaire model. They cover buildSections, which turns a
 * QuestionnaireForm and saved answers into pages of blocks. They also cover field validation and
 * error-message lookup, per-format checks through FieldKind and validate, and
 * VisibilityEvaluator.computeInvisible over conditional items and sections.
 */
package com.ixrevan.sns

import com.ixrevan.sns.core.data.model.FieldKind
import com.ixrevan.sns.core.data.source.applicant.remote.ApplicantQuestionnaires
import com.ixrevan.sns.core.data.source.applicant.remote.FormField
import com.ixrevan.sns.core.data.source.applicant.remote.QuestionnaireAnswers
import com.ixrevan.sns.core.data.source.applicant.remote.QuestionnaireAnswers.Answer
import com.ixrevan.sns.core.data.source.applicant.remote.QuestionnaireForm
import com.ixrevan.sns.core.data.source.applicant.remote.QuestionnaireForm.Section
import com.ixrevan.sns.core.data.source.dynamic.SchemaFormItem
import com.ixrevan.sns.core.domain.CountriesInfo
import com.ixrevan.sns.presentation.screen.questionnary.model.CountriesData
import com.ixrevan.sns.presentation.screen.questionnary.model.FieldError
import com.ixrevan.sns.presentation.screen.questionnary.model.QuestionnaireItem.QuestionnaireChoiceItem
import com.ixrevan.sns.presentation.screen.questionnary.model.QuestionnaireItem.QuestionnaireMultiSelectItem
import com.ixrevan.sns.presentation.screen.questionnary.model.QuestionnaireItem.QuestionnaireTextItem
import com.ixrevan.sns.presentation.screen.questionnary.model.VisibilityEvaluator
import com.ixrevan.sns.presentation.screen.questionnary.model.buildSections
import com.ixrevan.sns.presentation.screen.questionnary.model.getErrorMessage
import com.ixrevan.sns.presentation.screen.questionnary.model.validateField
import com.ixrevan.sns.presentation.utils.validate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class QuestionnaireTest {

    /**
     * Builds a FormField from the four properties these tests vary, passing null for every other
     * constructor argument.
     */
    private fun field(id: String?, type: String, required: Boolean? = null, format: String? = null) =
        FormField(id, null, null, type, required, format, null, null)

    @Test
    fun buildSectionsSplitsPagesAndFillsTheFormsAnswers() {
        // Three sections: s1 with a text field, an unknown-type field and a required file field;
        // an id-less section with no items; and s2, conditional on s1.name, with a multi-select.
        val form = QuestionnaireForm(
            "q1", "Title", null, listOf(
                Section("s1", null, null, null, null, listOf(
                    field("name", "text"), field("odd", "unknown"), field("files", "multiFileAttachments", true)
                )),
                Section(null, null, null, null, true, null),
                Section("s2", null, null, "s1.name", null, listOf(field("tags", "multiSelect"))),
            )
        )
        // The answers for another questionnaire id hold a different name, so reading "Ann" shows
        // that only the entry whose id matches q1 is used.
        val answers = ApplicantQuestionnaires(listOf(
            QuestionnaireAnswers("other", mapOf("s1" to mapOf("name" to Answer("Wrong")))),
            QuestionnaireAnswers("q1", mapOf(
                "s1" to mapOf("name" to Answer("Ann")),
                "s2" to mapOf("tags" to Answer(values = listOf("a", "b")))
            )),
        ))

        val pages = form.buildSections(CountriesData(null, CountriesInfo(emptyMap())), answers)

        // Three sections give two pages numbered from 0, each titled with the form title; the
        // id-less section adds no blocks of its own.
        assertEquals(listOf(0, 1), pages.map { it.id })
        assertEquals(listOf("Title", "Title"), pages.map { it.title })
        val first = pages[0].blocks
        // Each section opens with a section block, and the field of unknown type is dropped.
        assertEquals(listOf("section", "text", "multiFileAttachments"), first.map { it.item.type })
        assertEquals(listOf("s1", "s1", "s1"), first.map { it.sectionId })
        assertEquals("Ann", (first[1] as QuestionnaireTextItem).value)
        // A required file-attachment field is expected to come out with the format min_value:1.
        assertEquals("min_value:1", first[2].item.format)
        val second = pages[1].blocks
        // The section's condition rides on its header block only; the field inside has none.
        assertEquals(listOf("s1.name", null), second.map { it.condition })
        assertEquals(listOf("a", "b"), (second[1] as QuestionnaireMultiSelectItem).value)
    }

    @Suppress("DEPRECATION")
    @Test
    fun fieldChecksGiveRequiredBeforeNotValid() {
        val email = field("mail", "text", true, "email")
        val strings = mapOf(
            "sns_quiestionnaire_field_isRequired" to "Required",
            "sns_quiestionnaire_field_isNotValid" to "Not valid",
        )
        val info = SchemaFormItem.SchemaFormRegexInfo("Required", "Not valid")

        // Whitespace alone counts as empty, so a required field reports REQUIRED rather than
        // NOT_VALID. An empty optional field gives null without its email format being applied.
        assertEquals(FieldError.REQUIRED, email.validateField(" "))
        assertEquals(FieldError.NOT_VALID, email.validateField("not-mail"))
        assertNull(email.validateField("a@b.io"))
        assertNull(email.copy(required = false).validateField(""))
        assertEquals("Not valid", FieldError.NOT_VALID.getErrorMessage(strings))
        // Messages come from the strings map by fixed keys; a null value reads as missing, while
        // "x" is present but not an email.
        assertEquals("Required", email.getErrorMessage(strings, null))
        assertEquals("Not valid", email.getErrorMessage(strings, "x"))
        assertEquals("Required", email.getErrorMessage(info, ""))
        assertEquals("Not valid", email.getErrorMessage(info, "x"))
        assertNull(email.getErrorMessage(info, "a@b.io"))
    }

    @Test
    fun eachKindChecksItsFormat() {
        // Values each format must accept; country is checked with a value of digits only, and text
        // takes any characters.
        mapOf(
            "ssn" to "123-45-6789", "email" to "a@b.io", "firstName" to "Anne-Marie", "upperCaseId" to "AB12",
            "lowerCaseId" to "ab12", "phone" to "+4915112345", "country" to "4915112345", "text" to "any 1!",
        ).forEach { (format, value) -> assertTrue(format, validate(FieldKind.from(format), value)) }
        // Values each format must reject, such as digits in a name or lower case for upperCaseId;
        // an unknown format maps to no kind at all.
        mapOf(
            "ssn" to "12-345", "email" to "a@b", "lastName" to "R2D2", "upperCaseId" to "ab",
            "lowerCaseId" to "AB", "phone" to "12ab",
        ).forEach { (format, value) -> assertFalse(format, validate(FieldKind.from(format), value)) }
        assertNull(FieldKind.from("unknown"))
    }

    @Test
    fun computeInvisibleHidesByConditions() {
        fun item(section: String, id: String, condition: String? = null) =
            QuestionnaireTextItem(field(id, "text"), section, null).apply { applyCondition(condition) }
        // The cache gives kind=person, an empty note and tags [a, b]. So eq, multi and or stay
        // visible. ne, filled (an empty value counts as unset), and (its note part fails) and
        // notTag (tags hold b) are hidden. andFirst stays visible only if && binds tighter than
        // ||: person || (company && note) is true, while (person || company) && note would be
        // false.
        val items = listOf(
            QuestionnaireChoiceItem(field(null, "section"), "s1"),
            item("s1", "kind"),
            item("s1", "note"),
            item("s1", "tags"),
            item("s1", "eq", "s1.kind=person"),
            item("s1", "ne", "s1.kind!=person"),
            item("s1", "filled", "s1.note"),
            item("s1", "multi", "s1.tags=b"),
            item("s1", "and", "s1.kind=person && s1.note"),
            item("s1", "or", "s1.kind=company || s1.kind=person"),
            item("s1", "andFirst", "s1.kind=person || s1.kind=company && s1.note"),
            item("s1", "notTag", "s1.tags!=b"),
            QuestionnaireChoiceItem(field(null, "section"), "s2").apply { applyCondition("s1.kind=company") },
            item("s2", "x"),
        )
        // The cache ignores sectionId and knows only kind, note and tags; any other id looks up
        // null.
        val cache = object : VisibilityEvaluator.ValueCache {
            override fun lookupValue(sectionId: String, itemId: String) =
                mapOf("kind" to "person", "note" to "")[itemId]

            override fun lookupValues(sectionId: String, itemId: String) =
                listOf("a", "b").takeIf { itemId == "tags" }
        }

        val result = VisibilityEvaluator.computeInvisible(items, cache)

        assertEquals(setOf("s2"), result.illegalSectionIds)
        assertEquals(
            setOf("s1" to "ne", "s1" to "filled", "s1" to "and", "s1" to "notTag", "s2" to "x"),
            result.illegalItemIds
        )
    }
}
