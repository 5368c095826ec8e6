/*
 * Models an applicant by the id the backend returns.
 */
package com.ixrevan.sns.core.data.model

data class Applicant(val id: String)
