/*
 * Piece of an item's visibility condition naming the section and item it reads; the evaluator
 * replaces conditionalPart in the condition text with the piece's boolean result.
 */
package com.ixrevan.sns.presentation.screen.questionnary.model

sealed class Condition(
        open val conditionalPart: String,
        open val sectionId: String,
        open val itemId: String,
) {
    /**
     * Met when the item's value or value list matches the trimmed option.
     */
    class EqualCondition(
            override val conditionalPart: String,
            override val sectionId: String,
            override val itemId: String,
            val optionShouldBeEqualCheck: String
    ) : Condition(conditionalPart, itemId, sectionId)

    class FilledCondition(
            override val conditionalPart: String,
            override val sectionId: String,
            override val itemId: String
    ) : Condition(conditionalPart, itemId, sectionId)

    /**
     * Met when a value list lacks the option or, without one, the single value differs.
     */
    class NotEqualCondition(
            override val conditionalPart: String,
            override val sectionId: String,
            override val itemId: String,
            val optionShouldNotBeEqualCheck: String,
    ) : Condition(conditionalPart, itemId, sectionId)
}
