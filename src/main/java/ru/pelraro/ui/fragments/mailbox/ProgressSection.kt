/*
 * Shows the progress bar and the optional content placeholder together while the view model's
 * progress flow is true, and hides both otherwise, collecting only during the fragment's
 * lifecycle.
 */
package ru.pelraro.ui.fragments.mailbox

import android.view.View
import androidx.fragment.app.Fragment
import com.my.mail.R
import ru.pelraro.march.viewmodel.collectOnFragmentLifecycle
import ru.pelraro.ui.fragments.mailbox.mailview.viewmodel.ProgressViewModel

class ProgressSection(
    fragment: Fragment,
    rootView: View,
    contentPlaceholder: View?,
    viewModel: ProgressViewModel
) {
    init {
        val progressBar: View = rootView.findViewById(R.id.progress_bar)
        fragment.collectOnFragmentLifecycle(viewModel.progressFlow) {
            progressBar.visibility = if (it) View.VISIBLE else View.GONE
            contentPlaceholder?.visibility = if (it) View.VISIBLE else View.GONE
        }
    }
}
