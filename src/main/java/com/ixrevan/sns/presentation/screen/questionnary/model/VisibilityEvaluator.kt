package com.ixrevan.sns.presentation.screen.questionnary.model

object VisibilityEvaluator {
    /**
     * Collects the sections and items that have to be invisible for the user.
     *
     * section - invisible if the condition of its choice item is not met, all items of the section are invisible then too
     * item - invisible if its own condition is not met while the choice item of its section is visible
     *
     * @return [CheckResult] with the invisible section ids and the invisible (section id, item id) pairs
     */
    fun computeInvisible(
            items: List<QuestionnaireItem>,
            valueCache: ValueCache
    ): CheckResult {
        // Pairs are (section id, item id); pairs with a null id are never added.
        val illegalItemIds = mutableSetOf<Pair<String, String>>()
        val illegalSectionIds = mutableSetOf<String>()

        val choiceItems = items.filterIsInstance<QuestionnaireItem.QuestionnaireChoiceItem>()
        // This keeps every item that has an id, with or without a condition; items without a
        // condition are later treated as visible.
        val itemsWithIds = items.filter { it.item.id != null }
        val itemsBySection = itemsWithIds.groupBy { it.sectionId }

        // Order matters: a section hidden by an earlier choice item makes references into it read
        // as unanswered for later ones.
        choiceItems.forEach { choiceItem ->
            val sectionId = choiceItem.sectionId
            // A choice item whose section has no item with an id adds nothing.
            val dependentItems = itemsBySection[sectionId] ?: return@forEach

            dependentItems.forEach { dependentItem ->
                // The choice item is checked again for every item, as the invisible sets change meanwhile
                if (isItemVisible(
                                item = choiceItem,
                                allItems = items,
                                invisibleSections = illegalSectionIds,
                                invisibleItems = illegalItemIds,
                                valueCache = valueCache
                        )
                ) {
                    val isDependentVisible = isItemVisible(
                            item = dependentItem,
                            allItems = items,
                            invisibleSections = illegalSectionIds,
                            invisibleItems = illegalItemIds,
                            valueCache = valueCache
                    )

                    if (!isDependentVisible) {
                        if (dependentItem.sectionId != null && dependentItem.item.id != null) {
                            illegalItemIds.add(
                                    Pair(
                                            dependentItem.sectionId.orEmpty(),
                                            dependentItem.item.id.orEmpty()
                                    )
                            )
                        }
                    }
                } else {
                    // Add section to invisible list and all its items
                    illegalSectionIds.add(choiceItem.sectionId.orEmpty())
                    // When the choice item has an id, it is in dependentItems too, so it is
                    // hidden along with its section.
                    val sectionItems = dependentItems.mapNotNull { item ->
                        if (item.sectionId != null && item.item.id != null) {
                            Pair(item.sectionId.orEmpty(), item.item.id.orEmpty())
                        } else null
                    }
                    illegalItemIds.addAll(sectionItems)
                }
            }
        }
        return CheckResult(illegalSectionIds, illegalItemIds)
    }

    /**
     * This thing works that way:
     * 1) We parse the item's condition to pieces.
     * 2) For every piece we look up the value of the referenced item, ignoring it if that item or its section is
     * already invisible because of cascading.
     * 3) Plug in every result at the original condition ->  example: title3.text? || document3.radio? ---> true || false
     * 4) After we plug in every condition it becomes "true && false" almost raw query
     * 5) We check it VIA our expression evaluator.
     */
    private fun isItemVisible(
            item: QuestionnaireItem,
            allItems: List<QuestionnaireItem>,
            invisibleSections: Set<String>,
            invisibleItems: Set<Pair<String, String>>,
            valueCache: ValueCache,
    ): Boolean {
        val condition = item.condition ?: return true // No condition means always visible
        if (condition.isNullOrEmpty()) return true // Empty condition means always visible

        var processedCondition: String? = condition
        // Each parsed piece is swapped for its result in turn, leaving a plain boolean expression.
        val parsedConditions = parseConditions(condition)

        parsedConditions.forEach { parsedCondition ->
            val dependentItem = findItem(allItems, parsedCondition.sectionId, parsedCondition.itemId)
            // A reference to a missing item, or to an item or section already invisible, yields
            // null and so reads as unanswered.
            val userValue = dependentItem?.let {
                val sectionId = it.sectionId.orEmpty()
                val itemId = it.item.id.orEmpty()
                val value = valueCache.lookupValue(sectionId, itemId)
                // Cascading check
                if (
                        invisibleItems.contains(parsedCondition.sectionId to parsedCondition.itemId) ||
                        invisibleSections.contains(parsedCondition.sectionId)
                ) {
                    null
                } else {
                    value
                }
            }
            // An empty list is turned into null as well, so it counts the same as no multi-value
            // answer.
            val dependantMultipleUserValue = dependentItem?.let {
                val sectionId = it.sectionId.orEmpty()
                val itemId = it.item.id.orEmpty()
                val value = valueCache.lookupValues(sectionId, itemId)
                // Cascading check
                if (
                        !value.isNullOrEmpty() &&
                        !invisibleItems.contains(parsedCondition.sectionId to parsedCondition.itemId) &&
                        !invisibleSections.contains(parsedCondition.sectionId)
                ) {
                    value
                } else null
            }

            val result = when (parsedCondition) {
                is Condition.EqualCondition -> {
                    // Either the single value or any one of the multiple values may match; only
                    // the expected option is trimmed, not the user's value.
                    userValue == parsedCondition.optionShouldBeEqualCheck.trim() ||
                    (dependantMultipleUserValue?.contains(parsedCondition.optionShouldBeEqualCheck.trim()) ?: false)
                }

                is Condition.FilledCondition -> {
                    // The string "false" counts as not filled, like an empty value.
                    val isFilled = !userValue.isNullOrEmpty() && userValue != "false"
                    isFilled || dependantMultipleUserValue?.isNotEmpty() ?: false
                }

                is Condition.NotEqualCondition -> {
                    // With no answer at all, userValue is null and so differs from the option,
                    // making this piece true; multiple values, when given, decide alone.
                    (dependantMultipleUserValue == null && userValue != parsedCondition.optionShouldNotBeEqualCheck.trim()) ||
                    (dependantMultipleUserValue != null && !dependantMultipleUserValue.contains(parsedCondition.optionShouldNotBeEqualCheck.trim()))
                }
            }
            // Every occurrence of conditionalPart is replaced; the padding spaces keep the literal
            // apart from its neighbours, e.g. "a.x? || b.y?" becomes " true || false ".
            processedCondition = processedCondition?.replace(parsedCondition.conditionalPart, " $result ")
        }

        val finalExpr = processedCondition?.trim() ?: "true"
        // A new ExpressionEvaluator evaluates the resulting string, e.g. "true || false".
        return ExpressionEvaluator().evaluate(finalExpr)
    }

    private fun findItem(
            allItems: List<QuestionnaireItem>,
            sectionId: String?,
            itemId: String?
    ): QuestionnaireItem? {
        // The first match wins; a null id matches only an item whose id is also null.
        return allItems.find { item ->
            item.sectionId == sectionId && item.item.id == itemId
        }
    }

    /**
     * Supplies the user's current answers: lookupValue for single-answer items, lookupValues for
     * items with several answers.
     */
    interface ValueCache {
        /** single value of an item */
        fun lookupValue(sectionId: String, itemId: String): String?

        /** multiple values of an item */
        fun lookupValues(sectionId: String, itemId: String): List<String>?
    }

    data class CheckResult(
        val illegalSectionIds: Set<String>,
        val illegalItemIds: Set<Pair<String, String>>
    )
}
