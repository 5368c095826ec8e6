/*
 * Joins condition pieces; rawValue holds the operator text, "||" or "&&".
 */
package com.ixrevan.sns.presentation.screen.questionnary.model

enum class Logic(val rawValue: String) {
    OR("||"), AND("&&")
}
