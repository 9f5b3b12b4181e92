/*
 * Shows or hides the show-images bar in a mail view and keeps it in step with a view model. The
 * bar starts hidden, and a tap on its text sends a ShowImageClicked event. Each visibility value
 * collected from the view model's state over the fragment's lifecycle rewires the progress bar's
 * top edge and toggles the bar. When the bar becomes visible, a loading policy is evaluated from
 * the recreated flag and the stored loading settings, then reported to analytics unless the
 * evaluation aborts.
 */
package ru.pelraro.ui.fragments.mailbox

import android.preference.PreferenceManager
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.util.Pair
import androidx.fragment.app.Fragment
import com.my.mail.R
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.march.viewmodel.collectOnFragmentLifecycle
import ru.pelraro.ui.fragments.mailbox.mailview.viewmodel.ShowImagesViewModel

class ShowImageSection(
    private val fragment: Fragment,
    private val wasFragmentRecreated: Boolean,
    rootView: View,
    viewModel: ShowImagesViewModel,
) {
    private val showImagesLayout: View = rootView.findViewById(R.id.show_images_layout)
    private val contentUnderExpandableHeader: ConstraintLayout = rootView.findViewById(R.id.content_under_expandable_header)

    init {
        showImagesLayout.visibility = View.GONE
        rootView.findViewById<View>(R.id.show_images_text).setOnClickListener { view ->
            onShowImageClicked(viewModel, view)
        }
        fragment.collectOnFragmentLifecycle(
            viewModel.state
        ) { setImagesVisible(this, it) }
    }

    companion object {
        private fun onShowImageClicked(
            viewModel: ShowImagesViewModel,
            view: View,
        ) {
            viewModel.handler(ShowImagesViewModel.Event.ShowImageClicked)
        }

        private fun setImagesVisible(section: ShowImageSection, visible: Boolean) {
            section.updateImagesVisibility(visible)
        }
    }

    private fun updateImagesVisibility(isVisible: Boolean) {
        val constraintSet = ConstraintSet()
        // Cloning copies the layout's current constraints, so applyTo changes only the progress
        // bar's top connection and leaves every other constraint as it was.
        constraintSet.clone(contentUnderExpandableHeader)
        val anchor = if (isVisible) {
            R.id.line
        } else {
            R.id.gray_line_divider3
        }
        constraintSet.connect(R.id.progress_bar, ConstraintSet.TOP, anchor, ConstraintSet.BOTTOM)
        constraintSet.applyTo(contentUnderExpandableHeader)
        showImagesLayout.visibility = if (isVisible) {
            View.VISIBLE
        } else {
            View.GONE
        }
        if (isVisible) {
            val policyEvaluator = MailViewFragment.LoadingPolicyEvaluator(createEvaluatorInput())
            // evaluate receives null here, and the analytics event is sent only when abort()
            // returns false after evaluation.
            val policy = policyEvaluator.evaluate(null)
            if (!policyEvaluator.abort()) {
                MailAppDependencies.analytics(fragment.context).showImagesBtnVisible(policy)
            }
        }
    }

    private fun createLoadingPolicyFactory(): ImageLoaderModeManagerImpl.LoadingPolicyFactory {
        return ImageLoaderModeManagerImpl.LoadingPolicyFactory
            .from(PreferenceManager.getDefaultSharedPreferences(fragment.requireContext().applicationContext))
    }

    /**
     * Pairs the recreated flag with the string form of a policy factory built from the default
     * shared preferences.
     */
    private fun createEvaluatorInput(): Pair<Boolean, String> {
        return Pair.create(
            wasFragmentRecreated,
            createLoadingPolicyFactory().toString()
        )
    }
}
