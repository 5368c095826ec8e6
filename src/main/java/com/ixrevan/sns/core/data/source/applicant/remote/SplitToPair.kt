package com.ixrevan.sns.core.data.source.applicant.remote

/**
 * The two parts of text around delimiter, or null unless it splits into exactly two.
 */
fun splitToPair(text: String, delimiter: String): Pair<String, String>? =
    text.split(delimiter).takeIf { it.size == 2 }?.let { it[0] to it[1] }
