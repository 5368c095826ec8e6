/*
 * Turns a condition string into a flat list of Condition models, one per clause between the OR and
 * AND separators. The connectives are dropped, so the list does not record how clauses combine.
 * Each clause becomes a not-equal, equal or filled check on a two-part path taken from its left
 * side.
 */
package com.ixrevan.sns.presentation.screen.questionnary.model

import com.ixrevan.sns.core.data.source.applicant.remote.splitToPair

internal fun parseConditions(condition: String?): List<Condition> {
    val conditions = mutableListOf<Condition>()
    condition?.split(Logic.OR.rawValue, Logic.AND.rawValue)?.forEach {
        ( when {
            // This is checked before "=" because every "!=" clause also contains "=".
            it.contains("!=") -> {
                val parts = it.split("!=")
                // When splitToPair yields null, the clause is skipped through return@forEach and
                // the rest of the string is still parsed.
                splitToPair(parts[0], ".")?.let { path ->
                    Condition.NotEqualCondition(
                        it,
                        path.first.trim(),
                        path.second.trim(),
                        parts[1]
                    )
                }
            }
            it.contains("=") -> {
                val parts = it.split("=")
                splitToPair(parts[0], ".")?.let { path ->
                    Condition.EqualCondition(
                        it,
                        path.first.trim(),
                        path.second.trim(),
                        parts[1]
                    )
                }
            }
            else -> {
                splitToPair(it, ".")?.let { path ->
                    Condition.FilledCondition(
                        it,
                        path.first.trim(),
                        path.second.trim()
                    )
                }
            }
        } ?: return@forEach ).let { model ->
            conditions += model
        }
    }
    return conditions.toList()
}
