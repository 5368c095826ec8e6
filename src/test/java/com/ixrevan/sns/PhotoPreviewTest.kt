/*
 * Robolectric tests of two preview screens. One attaches a CommonDocumentFragment for a generated
 * 4x3 PNG and checks the shown bitmap, the view model's copy of it and the close button. The other
 * builds a SelfiePreviewViewModel through SelfiePreviewFactory and checks that it got the document
 * and the argument Bundle.
 */
package com.ixrevan.sns

import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import com.ixrevan.sns.core.ServiceLocator
import com.ixrevan.sns.core.data.model.Document
import com.ixrevan.sns.presentation.screen.preview.photo.common.CommonDocumentFragment
import com.ixrevan.sns.presentation.screen.preview.photo.common.CommonDocumentViewModel
import com.ixrevan.sns.presentation.screen.preview.selfie.SelfiePreviewFactory
import com.ixrevan.sns.presentation.screen.preview.selfie.SelfiePreviewViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO

@RunWith(RobolectricTestRunner::class)
class PhotoPreviewTest {
    /**
     * JUnit makes a new instance for each test, so each test gets a freshly set-up activity and
     * its own ServiceLocator.
     */
    private val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
    /**
     * No server is started for this URL anywhere in these tests.
     */
    private val serviceLocator = ServiceLocator(activity, ServiceLocator.Environment("http://localhost"))

    @Test
    fun commonDocumentScreenShowsThePhotoAndCloses() {
        val file = File.createTempFile("photo", ".png").apply { deleteOnExit() }
        // Width and height differ, so the size assertion below would catch them swapped.
        ImageIO.write(BufferedImage(4, 3, BufferedImage.TYPE_INT_RGB), "png", file)
        val fragment = CommonDocumentFragment.newInstance(Document("PASSPORT", file.path))
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()

        val shown = (activity.findViewById<ImageView>(R.id.sns_photo).drawable as BitmapDrawable).bitmap
        assertEquals(4 to 3, shown.width to shown.height)
        // assertSame requires the very Bitmap object the fragment's view model holds, not an equal
        // copy; ViewModelProvider on the fragment returns the instance already scoped to it.
        assertSame(shown, ViewModelProvider(fragment)[CommonDocumentViewModel::class.java].photo.value)
        activity.findViewById<View>(R.id.sns_close).performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun selfieFactoryMakesItsViewModelFromTheArgs() {
        val document = Document("SELFIE", null)
        val args = Bundle().apply { putString("source", "camera") }
        // The args Bundle is expected to reach the view model's SavedStateHandle, which the last
        // assertion reads back by its key.
        val factory = SelfiePreviewFactory(document, activity, serviceLocator, args)

        val viewModel = ViewModelProvider(activity, factory)[SelfiePreviewViewModel::class.java]

        assertSame(document, viewModel.document)
        assertEquals("camera", viewModel.savedStateHandle.get<String>("source"))
    }
}
