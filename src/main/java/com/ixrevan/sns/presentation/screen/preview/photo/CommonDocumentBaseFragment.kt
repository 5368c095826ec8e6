/*
 * Binds the preview-photo layout to a view model: the image follows the model's photo LiveData,
 * and the close control calls the subclass's onClose. The observer is attached before onPrepared
 * is called, so a photo set during onPrepared reaches the view.
 */
package com.ixrevan.sns.presentation.screen.preview.photo

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.ixrevan.sns.R
import com.ixrevan.sns.core.ServiceLocator

/**
 * Shows the view model's photo with a close control, and calls onPrepared when its view is ready.
 */
abstract class CommonDocumentBaseFragment<VM : SNSPreviewPhotoDocumentViewModel> :
    Fragment(R.layout.sns_fragment_preview_photo) {

    protected abstract val viewModel: VM

    /**
     * Reads the static instance on each access, so a ServiceLocator must have been constructed
     * first.
     */
    protected val serviceLocator: ServiceLocator
        get() = ServiceLocator.instance

    protected abstract fun onClose()

    /** Closes the screen. */
    protected fun finish() {
        // Ends the whole host activity, not just this fragment.
        requireActivity().finish()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val photo = view.findViewById<ImageView>(R.id.sns_photo)
        // Tied to viewLifecycleOwner, so the observer goes away with the view rather than the
        // fragment; a null photo clears the image.
        viewModel.photo.observe(viewLifecycleOwner) { photo.setImageBitmap(it) }
        view.findViewById<View>(R.id.sns_close).setOnClickListener { onClose() }
        viewModel.onPrepared()
    }
}
