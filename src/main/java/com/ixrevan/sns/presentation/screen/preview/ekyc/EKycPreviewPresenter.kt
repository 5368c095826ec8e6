/*
 * Drives the eKYC preview as a small state machine. The state is Loading until continueWith turns
 * it into Content; selectCountry and the submit action then keep it as Content. load supplies the
 * applicant and server strings that the actions read later. Typed values collect in fieldValues
 * and take precedence over item values when submitting. Each outcome lands in its own slot:
 * errorMessage for failures, alert for backend refusals, and confirmation for the accepted answer.
 */
package com.ixrevan.sns.presentation.screen.preview.ekyc

import com.ixrevan.sns.core.ServiceLocator
import com.ixrevan.sns.core.data.model.Applicant
import com.ixrevan.sns.core.data.model.SNSException
import com.ixrevan.sns.domain.Country
import com.ixrevan.sns.domain.FormItem
import org.json.JSONObject

/**
 * The eKYC form's state. A caller runs [load], then [continueWith] a flow, then [selectCountry],
 * [enterValue] and [submit] as the user acts; [state], [alert], [errorMessage] and [confirmation]
 * tell what to show.
 */
class EKycPreviewPresenter(serviceLocator: ServiceLocator) {

    sealed class EKycStateData {
        object Loading : EKycStateData()

        /** errors are the validation messages by item id. */
        data class Content(
            val buttonText: String? = null,
            val selectedCountry: Country? = null,
            val flowId: String? = null,
            val documents: List<FormItem> = emptyList(),
            val countries: List<Country> = emptyList(),
            val errors: Map<String, String?> = emptyMap(),
        ) : EKycStateData()
    }

    /**
     * message is the server's description and dismiss is the localized button text; either may be
     * null.
     */
    data class ErrorAlert(val message: String?, val dismiss: String?)

    internal val applicantRepository = serviceLocator.applicantRepository
    private val commonRepository = serviceLocator.commonRepository
    /**
     * Stays empty until load succeeds, so getString returns null for every key before then.
     */
    private var strings = emptyMap<String, String>()

    /**
     * Becomes Content only through continueWith or updateForm, and nothing here sets it back to
     * Loading.
     */
    var state: EKycStateData = EKycStateData.Loading
        private set
    var alert: ErrorAlert? = null
        private set
    var errorMessage: String? = null
        internal set
    var confirmation: JSONObject? = null
        internal set

    /**
     * Set only by a successful load; while it is null, submit validates but sends nothing.
     */
    internal var applicant: Applicant? = null
    internal var selectedCountry: Country? = null
    /**
     * Values typed by enterValue, keyed by item id; nothing in the presenter removes entries, so
     * they outlive continueWith.
     */
    internal val fieldValues = mutableMapOf<String, String>()
    /**
     * Recomputed on every read from the current content, so it is empty while the state is
     * Loading.
     */
    internal val fieldFormats: Map<String, String?>
        get() = toContent(state).documents.associate { it.id to it.format }
    internal val fieldStrings: Map<String, String>
        get() = strings

    /** Loads the applicant and the server's strings. */
    suspend fun load() {
        // Both calls share one try, so if getApplicant fails the strings are never fetched and
        // stay empty.
        try {
            applicant = applicantRepository.getApplicant()
            strings = commonRepository.getStrings()
        } catch (e: Throwable) {
            // Only the message is kept; the state stays Loading.
            onError(e)
        }
    }

    suspend fun continueWith(flowId: String, documents: List<FormItem>, countries: List<Country>) {
        // The returned function is applied at once to the current state. The result is always
        // Content and carries the country selected earlier.
        state = continueEKycAction(flowId, ArrayList(documents), countries)(state)
    }

    fun selectCountry(country: Country) {
        selectedCountry = country
        // During Loading only selectedCountry changes, and continueWith copies it in later. On
        // Content, updateForm also clears any shown errors.
        if (state is EKycStateData.Content) updateForm(country)
    }

    /**
     * Only stored: the state is not redrawn, and existing errors stay until the next submit or
     * updateForm.
     */
    fun enterValue(id: String, value: String) {
        fieldValues[id] = value
    }

    /** Submits the current items with their entered values; does nothing before there is content. */
    suspend fun submit() {
        // In Loading the safe cast yields null, and the action returns at once. An entered value
        // wins over the item's own: an item with value null and entry "AB12" is sent as "AB12".
        val documents = (state as? EKycStateData.Content)?.documents
            ?.map { it.copy(value = fieldValues[it.id] ?: it.value) }
        submitEKycAction(documents?.asSequence())()
    }

    /**
     * Loading maps to an empty Content with default fields, so callers can copy it without
     * checking the state.
     */
    internal fun toContent(state: EKycStateData): EKycStateData.Content =
        state as? EKycStateData.Content ?: EKycStateData.Content()

    internal fun getString(key: String): String? = strings[key]

    internal fun updateForm(country: Country?, errors: Map<String, String?>? = null) {
        // Passing no errors clears them; all other content fields are kept.
        state = toContent(state).copy(selectedCountry = country, errors = errors.orEmpty())
    }

    /**
     * The entered values nest under "values". A null flowId or country leaves that key out,
     * because JSONObject.put removes a key given null.
     */
    internal fun createSubmitRequest(values: Map<String, String?>): JSONObject = JSONObject()
        .put("flowId", toContent(state).flowId)
        .put("country", selectedCountry?.code)
        .put("values", JSONObject(values))

    internal fun onSubmitted(response: JSONObject) {
        confirmation = response
    }

    /**
     * Shows the server's own text, which is null when the answer had no description.
     */
    internal fun resolveErrorMessage(e: SNSException.Api): String? = e.description

    internal fun showAlert(alert: ErrorAlert) {
        this.alert = alert
    }

    /**
     * The message may be null for exceptions that carry none.
     */
    internal fun onError(e: Throwable) {
        errorMessage = e.message
    }
}
