/*
 * Shows a bottom-sheet dialog whose content is a Compose screen drawn from SummarizeViewModel's
 * state flow. Close and rate taps are sent to the view model as events, and close also dismisses
 * the dialog. Each time the dialog starts, the sheet is forced fully open.
 */
package ru.pelraro.ui.fragments.mailbox.mailview.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.viewModels
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.my.mail.R
import dagger.hilt.android.AndroidEntryPoint
import ru.pelraro.compose.theme.MailTheme
import ru.pelraro.ui.fragments.mailbox.mailview.viewmodel.SummarizeViewModel

@AndroidEntryPoint
class SummarizeBottomDialog : Hilt_SummarizeBottomDialog() {

    private val viewModel: SummarizeViewModel by viewModels()

    override fun getTheme() = R.style.CustomBottomSheetDialog

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return ComposeView(requireContext()).apply {
            setContent {
                // Ties disposal of the composition to the fragment's view lifecycle, so it is
                // released when that view is destroyed.
                setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnLifecycleDestroyed(viewLifecycleOwner))
                // Collection pauses while the lifecycle is below STARTED, and each new state
                // recomposes the screen.
                val uiState by viewModel.state.collectAsStateWithLifecycle()
                MailTheme {
                    Summarize(
                        state = uiState,
                        onCloseClick = {
                            viewModel.handler(SummarizeViewModel.Event.Close)
                            dismiss()
                        },
                        onRateClick = { viewModel.handler(SummarizeViewModel.Event.OnRateClick(it)) }
                    )
                }
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // The root view's parent is the sheet container that carries the BottomSheetBehavior.
        val view = requireView().parent as View
        val behavior = BottomSheetBehavior.from(view)
        // Opening expanded skips the partly shown peek height.
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
    }

    companion object
}
