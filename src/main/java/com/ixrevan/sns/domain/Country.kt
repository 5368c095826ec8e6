/*
 * Pairs a country code with its display name.
 */
package com.ixrevan.sns.domain

data class Country(val code: String, val name: String)
