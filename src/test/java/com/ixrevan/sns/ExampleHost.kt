/*
 * Drives the SDK the way a host app would, with Robolectric as its Android runtime. It starts the
 * local KycBackend and points a ServiceLocator at its url. It shows a CommonDocumentFragment for a
 * generated PNG and presses its close button. It then walks an EKycPreviewPresenter through load,
 * continueWith, a country choice, value entry and two submits. Results are only printed, never
 * asserted.
 */
package com.ixrevan.sns

import android.graphics.drawable.BitmapDrawable
import android.widget.Button
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import com.ixrevan.backend.KycBackend
import com.ixrevan.sns.core.ServiceLocator
import com.ixrevan.sns.core.data.model.Document
import com.ixrevan.sns.domain.Country
import com.ixrevan.sns.domain.FormItem
import com.ixrevan.sns.presentation.screen.preview.ekyc.EKycPreviewPresenter
import com.ixrevan.sns.presentation.screen.preview.photo.common.CommonDocumentFragment
import kotlinx.coroutines.runBlocking
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO

/**
 * The example host: does a host app's part, with Robolectric as its Android, and prints what
 * happens. It is no test: run it with `mvn -B test -Dtest=ExampleHost`.
 */
@RunWith(RobolectricTestRunner::class)
class ExampleHost {

    @Test
    fun run() {
        // KycBackend binds an ephemeral loopback port when it is built, so the url is only known
        // from here on and must be read from it rather than fixed.
        val backend = KycBackend()
        println("Backend stand-in at ${backend.url}")
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val serviceLocator = ServiceLocator(activity.applicationContext, ServiceLocator.Environment(backend.url))

        val photo = File.createTempFile("passport", ".png").apply { deleteOnExit() }
        ImageIO.write(BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "png", photo)
        val document = Document("PASSPORT", photo.path)
        // commitNow runs the transaction synchronously, so the fragment's views already exist for
        // the findViewById calls that follow.
        activity.supportFragmentManager.beginTransaction()
            .add(android.R.id.content, CommonDocumentFragment.newInstance(document))
            .commitNow()
        val shown = (activity.findViewById<ImageView>(R.id.sns_photo).drawable as BitmapDrawable).bitmap
        val close = activity.findViewById<Button>(R.id.sns_close)
        println("Preview of $document shows a ${shown.width}x${shown.height} photo and a '${close.text}' button")
        close.performClick()
        println("Close pressed; the screen is finishing: ${activity.isFinishing}")

        val presenter = EKycPreviewPresenter(serviceLocator)
        val germany = Country("DE", "Germany")
        val documents = listOf(FormItem("idNumber", null, "upperCaseId", true), FormItem("email", null, "email", false))
        // runBlocking holds the test thread until the block ends, so the calls run in order and
        // backend.stop below comes after the last submit.
        runBlocking {
            presenter.load()
            presenter.continueWith("ekyc-flow", documents, listOf(germany, Country("FR", "France")))
            println("Continue: ${presenter.state}")
            presenter.selectCountry(germany)
            // The first submit goes out with idNumber never entered and a malformed email, and the
            // second goes out after both are set, so the two printed lines contrast.
            presenter.enterValue("email", "not-an-email")
            presenter.submit()
            println("Submit with a bad email and no id number: ${presenter.state}")
            presenter.enterValue("idNumber", "X1234567")
            presenter.enterValue("email", "anne@example.com")
            presenter.submit()
            println("Submit with good values, confirmation: ${presenter.confirmation}")
        }
        backend.stop()
    }
}
