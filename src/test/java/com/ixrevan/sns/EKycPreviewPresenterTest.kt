/*
 * Runs the presenter against a KycBackend started for each test, whose url feeds a fresh
 * ServiceLocator. start calls load, selectCountry and continueWith in that order, so the country
 * is chosen while the state is still Loading and must still reach Content. Each test then enters
 * values and submits, and checks the state, alert, confirmation, errorMessage or the backend's
 * recorded submissions.
 */
package com.ixrevan.sns

import com.ixrevan.backend.KycBackend
import com.ixrevan.sns.core.ServiceLocator
import com.ixrevan.sns.domain.Country
import com.ixrevan.sns.domain.FormItem
import com.ixrevan.sns.presentation.screen.preview.ekyc.EKycPreviewPresenter
import com.ixrevan.sns.presentation.screen.preview.ekyc.EKycPreviewPresenter.EKycStateData
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class EKycPreviewPresenterTest {
    private val backend = KycBackend()
    /**
     * Constructing this locator also replaces ServiceLocator.instance.
     */
    private val presenter = EKycPreviewPresenter(
        ServiceLocator(RuntimeEnvironment.getApplication(), ServiceLocator.Environment(backend.url))
    )
    private val germany = Country("DE", "Germany")
    private val countries = listOf(germany, Country("FR", "France"))
    /**
     * Required and formatted as upperCaseId with no value, so submitting without an entry fails as
     * required.
     */
    private val number = FormItem("number", null, "upperCaseId", true)
    /**
     * Optional email: a missing value passes, while "bad" fails the format.
     */
    private val mail = FormItem("mail", null, "email", false)

    private val content get() = presenter.state as EKycStateData.Content

    private fun start(vararg documents: FormItem) = runBlocking {
        presenter.load()
        presenter.selectCountry(germany)
        presenter.continueWith("flow-1", documents.toList(), countries)
    }

    @After
    fun stop() {
        backend.stop()
    }

    @Test
    fun continueGivesContentWithTheServersText() {
        start(number, mail)

        // The button text must come from the server strings, which shows that load finished before
        // continueWith; errors keep their empty default.
        assertEquals(
            EKycStateData.Content("Continue", germany, "flow-1", listOf(number, mail), countries),
            presenter.state
        )
    }

    @Test
    fun submitRedrawsTheFormOnLocalErrorsAndSendsNothing() {
        start(number, mail)
        presenter.enterValue("mail", "bad")
        runBlocking { presenter.submit() }

        // number has neither an entry nor a value, so it is reported as required; mail's "bad" has
        // no @, so it is reported as invalid.
        assertEquals(mapOf("number" to "This field is required", "mail" to "This value is not valid"), content.errors)
        // Local errors return before any request is made.
        assertTrue(backend.submissions.isEmpty())
    }

    @Test
    fun submitSendsValidValuesAndKeepsTheAnswer() {
        start(number, mail)
        // mail stays null, so only number goes into the sent values.
        presenter.enterValue("number", "AB12")
        runBlocking { presenter.submit() }

        val sent = backend.submissions.single()
        assertEquals("AB12", sent.getJSONObject("values").getString("number"))
        // The country comes from the selectCountry call made during start.
        assertEquals("DE", sent.getString("country"))
        // confirmation holds the backend's answer as it arrived, including the echoed flowId.
        assertEquals("received", presenter.confirmation!!.getString("status"))
        assertEquals("flow-1", presenter.confirmation!!.getString("flowId"))
    }

    @Test
    fun refusedSubmissionRedrawsTheFormAndShowsAnAlert() {
        start(mail)
        presenter.enterValue("mail", "bad")
        runBlocking { presenter.submit() }
        // The first submit failed locally and set errors. With mail now blank, the second submit
        // passes validation and reaches a backend that refuses it.
        presenter.enterValue("mail", "")
        runBlocking { presenter.submit() }

        // The refusal path redraws the form without errors, wiping the earlier local error.
        assertEquals(emptyMap<String, String?>(), content.errors)
        // The message is the server's description and the button text comes from the server
        // strings.
        assertEquals(EKycPreviewPresenter.ErrorAlert("No values submitted", "Dismiss"), presenter.alert)
        assertNull(presenter.confirmation)
    }

    @Test
    fun deadBackendGoesToOnError() {
        start(number)
        presenter.enterValue("number", "AB12")
        // With the backend stopped the connection fails, and that failure goes to onError rather
        // than to the alert.
        backend.stop()
        runBlocking { presenter.submit() }

        assertNotNull(presenter.errorMessage)
        assertNull(presenter.alert)
        assertNull(presenter.confirmation)
    }
}
