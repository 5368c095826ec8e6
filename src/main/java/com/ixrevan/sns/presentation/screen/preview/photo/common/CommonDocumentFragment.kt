/*
 * Shows the preview screen for a single Document that is handed in through the fragment arguments.
 * newInstance stores the document in a Bundle, and the viewModels delegate reads it back to build
 * a CommonDocumentViewModel through CommonDocumentViewModelFactory.
 */
package com.ixrevan.sns.presentation.screen.preview.photo.common

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.ixrevan.sns.core.data.model.Document
import com.ixrevan.sns.presentation.screen.preview.photo.CommonDocumentBaseFragment

class CommonDocumentFragment : CommonDocumentBaseFragment<CommonDocumentViewModel>() {

    override val viewModel: CommonDocumentViewModel by viewModels {
        // This runs on the first access to viewModel; if the fragment was not made by newInstance,
        // the argument is absent and the !! throws.
        val document = arguments?.getParcelable<Document>(ARGS_KEY)!!
        CommonDocumentViewModelFactory(document, this, serviceLocator, arguments)
    }

    override fun onClose() {
        finish()
    }

    companion object {
        private const val ARGS_KEY = "ARGS_DOCUMENT"
        const val TAG = "SNSPreviewCommonDocumentFragment"

        fun newInstance(document: Document): Fragment {
            val fragment = CommonDocumentFragment()
            val bundle = Bundle()
            bundle.putParcelable(ARGS_KEY, document)
            fragment.arguments = bundle
            return fragment
        }
    }
}
