package ru.pelraro.ui.fragments.mailbox

import android.view.View
import androidx.fragment.app.Fragment
import com.my.mail.R
import ru.pelraro.march.viewmodel.collectOnFragmentLifecycle
import ru.pelraro.ui.fragments.mailbox.mailview.viewmodel.RetryPlateViewModel

/**
 * Shows the retry plate in the message header while the content failed to load; its button asks
 * the view model to load the content again.
 */
class RetrySection(fragment: Fragment, headerView: View, viewModel: RetryPlateViewModel) {
    init {
        val retryBlock = headerView.findViewById<View>(R.id.retry_block)
        val retryButton = retryBlock.findViewById<View>(R.id.retry)
        retryButton.setOnClickListener { viewModel.retryHandler(Unit) }
        fragment.collectOnFragmentLifecycle(viewModel.stateFlow) { state ->
            retryBlock.visibility = if (state.isVisible) View.VISIBLE else View.GONE
            // The button shows only when the error allows another attempt.
            retryButton.visibility = if (state.hasButton) View.VISIBLE else View.GONE
        }
    }
}
