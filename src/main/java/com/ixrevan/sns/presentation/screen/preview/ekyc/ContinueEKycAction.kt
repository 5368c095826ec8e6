package com.ixrevan.sns.presentation.screen.preview.ekyc

import com.ixrevan.sns.domain.Country
import com.ixrevan.sns.domain.FormItem

/**
 * Turns the current state into content with the continue button text, the flow and its items.
 */
internal fun EKycPreviewPresenter.continueEKycAction(
    flowId: String,
    documents: ArrayList<FormItem>,
    countries: List<Country>
): suspend (EKycPreviewPresenter.EKycStateData) -> EKycPreviewPresenter.EKycStateData = { state ->
    val content = toContent(state)
    content.copy(
        buttonText = getString("sns_ekyc_action_continue"),
        selectedCountry = selectedCountry,
        flowId = flowId,
        documents = documents,
        countries = countries
    )
}
