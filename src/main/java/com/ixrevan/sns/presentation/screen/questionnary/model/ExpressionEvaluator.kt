/*
 * Evaluates space-separated boolean expressions built from true, false, &&, || and parentheses.
 * evaluate splits the text into tokens, and toPostfix reorders them into operands-then-operator
 * form by scanning from the right. A stack fold then computes the result, with && binding tighter
 * than ||.
 */
package com.ixrevan.sns.presentation.screen.questionnary.model

import java.util.Stack

internal class ExpressionEvaluator {

    private val operators = mapOf(
        "||" to { a: Boolean, b: Boolean -> a || b },
        "&&" to { a: Boolean, b: Boolean -> a && b },
    )

    /**
     * Because toPostfix scanned from the right, b holds the left-hand operand of the source text,
     * which is why the operator is applied as op(b, a).
     */
    private fun Stack<Boolean>.applyOperator(op: (Boolean, Boolean) -> Boolean) {
        val b = pop()
        val a = pop()
        push(op(b, a))
    }

    fun evaluate(expr: String): Boolean {
        // Tokens must be separated by single spaces. For example, "(true" matches neither a
        // bracket nor a value.
        val tokens = expr.trim().split(" ")

        val postfix = toPostfix(tokens)

        return postfix
            .joinToString(" ")
            .split(" ")
            .fold(Stack<Boolean>()) { acc, token ->
                val operator = operators[token]
                if (operator != null) {
                    acc.applyOperator(operator)
                } else {
                    acc.push(token.toBoolean())
                }
                acc
            }.pop()
    }

    private fun isBooleanToken(token: String): Boolean = token.toBooleanStrictOrNull() != null

    // Tokens are scanned right to left, so ")" opens a group and "(" closes it.
    private fun toPostfix(expression: List<String>?): ArrayList<String> {
        val outputQueue = ArrayList<String>()

        if (expression.isNullOrEmpty()) {
            return outputQueue
        }

        val operatorStack = Stack<String>()

        // For example, "true || false && false" is scanned as false, &&, false, ||, true. It
        // yields false false && true ||, which evaluates to true.
        for (token in expression.reversed()) {
            when {
                isBooleanToken(token) -> outputQueue.add(token)
                // This flushes operators back to the matching ")" and discards it, so parentheses
                // must be balanced.
                token == "(" -> {
                    while (operatorStack.peek() != ")") {
                        outputQueue.add(operatorStack.pop())
                    }
                    operatorStack.pop()
                }
                token == ")" -> operatorStack.push(token)
                else -> {
                    while (!operatorStack.isEmpty() &&
                        precedence(operatorStack.peek()) >= precedence(token)
                    ) {
                        outputQueue.add(operatorStack.pop())
                    }
                    operatorStack.push(token)
                }
            }
        }

        while (!operatorStack.isEmpty()) {
            outputQueue.add(operatorStack.pop())
        }
        return outputQueue
    }

    /**
     * ")" ranks 0, so the operator loop never pops a pending group marker.
     */
    private fun precedence(op: String): Int {
        return when (op) {
            "||" -> 1
            "&&" -> 2
            ")" -> 0
            else -> 3
        }
    }
}
