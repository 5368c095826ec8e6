/*
 * Builds the submit step as a suspend lambda over the presenter's shared state. The order is:
 * reset the outcome slots, validate locally, then send and record the result. Local errors, a
 * refusal and other failures each write to a different slot (form errors, alert or errorMessage),
 * so the screen can tell them apart.
 */
package com.ixrevan.sns.presentation.screen.preview.ekyc

import com.ixrevan.log.AppLogger
import com.ixrevan.log.logTag
import com.ixrevan.sns.core.data.model.SNSException
import com.ixrevan.sns.domain.FormItem
import com.ixrevan.sns.presentation.utils.validateItems

/**
 * Validates the eKYC items and submits their values for the current applicant.
 * An API error re-renders the form and shows an alert, any other error goes to [EKycPreviewPresenter.onError].
 */
internal fun EKycPreviewPresenter.submitEKycAction(documents: Sequence<FormItem>?): suspend () -> Unit = submit@{
    // A null sequence returns before any state is reset, so earlier errors and confirmation stay
    // as they were.
    AppLogger.v("EKyc", "onSubmit")
    if (documents == null) {
        return@submit
    }
    // Cleared before validation, so a failed validation or submit never shows the previous message
    // or confirmation.
    errorMessage = null
    confirmation = null
    // The items already carry merged values, and formats come from the current content, so each
    // item is checked against the format it displays.
    val errors = documents.validateItems(fieldValues, fieldFormats, fieldStrings)
    if (errors != null) {
        updateForm(selectedCountry, errors)
        return@submit
    }
    // With no applicant loaded, the call ends silently after validation passes, and nothing is
    // sent.
    val applicantId = applicant?.id ?: return@submit
    // Items without a value are left out. If two items share an id, the later one wins.
    val values = documents.filter { it.value != null }.map { it.id to it.value }.toMap()
    try {
        val request = createSubmitRequest(values)
        val response = applicantRepository.submitEKyc(applicantId, request)
        // The whole answer is logged before it is stored.
        AppLogger.i(logTag(this), "Submit response: $response")
        // Reached only when the call returned, so confirmation stays null on every failure path.
        onSubmitted(response)
    } catch (e: SNSException.Api) {
        // Redrawn without validation errors, because the server rejected the values, not the local
        // checks.
        updateForm(selectedCountry)
        val message = resolveErrorMessage(e)
        val dismiss = getString("sns_alert_action_dismiss")
        showAlert(EKycPreviewPresenter.ErrorAlert(message, dismiss))
    } catch (e: Throwable) {
        // Covers connection failures and JSON parse errors; the state and alert are left as they
        // were.
        onError(e)
    }
}
