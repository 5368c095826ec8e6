/*
 * Reads the current applicant and posts eKYC requests through the locator's request helper.
 */
package com.ixrevan.sns.core.data.source.applicant

import com.ixrevan.sns.core.ServiceLocator
import com.ixrevan.sns.core.data.model.Applicant
import com.ixrevan.sns.core.data.source.request
import org.json.JSONObject

class ApplicantRepository(private val serviceLocator: ServiceLocator) {

    /**
     * getString throws JSONException when the answer has no "id" field.
     */
    suspend fun getApplicant(): Applicant =
        Applicant(serviceLocator.request("/applicant").getString("id"))

    /**
     * Sends the eKYC request for the applicant and returns the backend's answer.
     */
    suspend fun submitEKyc(applicantId: String, request: JSONObject): JSONObject =
        serviceLocator.request("/applicants/$applicantId/ekyc", request)
}
