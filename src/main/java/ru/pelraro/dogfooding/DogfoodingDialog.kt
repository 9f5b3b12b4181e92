/*
 * Builds a non-cancelable popup from the dogfooding layout, giving its window a fixed width on
 * tablets and full width otherwise. Button clicks go to DogfoodingInstallViewModel. Its state flow
 * fills in the title, the button labels and whether the skip button shows. Its event flow either
 * closes the dialog or opens the install URL in a viewing activity.
 */
package ru.pelraro.dogfooding

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.WindowManager
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import com.my.mail.R
import ru.pelraro.android_utils.SystemUtils
import ru.pelraro.march.viewmodel.collectOnFragmentLifecycle

@AndroidEntryPoint
class DogfoodingDialog : Hilt_DogfoodingDialog() {

    @Inject
    lateinit var config: DogfoodingConfig

    @Inject
    lateinit var analytics: DogfoodingAnalytics

    val viewModel: DogfoodingInstallViewModel by viewModels()

    @SuppressLint("InflateParams")
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val context = requireActivity()
        val content = LayoutInflater.from(context).inflate(R.layout.dogfooding_dialog, null)
        val dialog = Dialog(context)
        dialog.setContentView(content)
        dialog.window?.run {
            attributes.width = if (SystemUtils.isTablet(context)) {
                context.resources.getDimensionPixelSize(ru.pelraro.ui.R.dimen.popup_tablet_width)
            } else {
                WindowManager.LayoutParams.MATCH_PARENT
            }
            // Makes the window's default background fully transparent, so only the inflated layout
            // is drawn.
            decorView.background.alpha = 0

        }

        // Back presses and outside taps cannot close the dialog, so the skip and install events
        // are the only ways it closes.
        isCancelable = false
        val title: TextView = content.findViewById(R.id.dogfooding_title)
        val install: TextView = content.findViewById(R.id.dogfooding_ok_button)
        install.setOnClickListener { viewModel.onInstallClicked() }

        val skip: TextView = content.findViewById(R.id.dogfooding_skip_button)
        skip.setOnClickListener { viewModel.onSkipClicked() }

        // Each new state rewrites all four view properties, so the views keep no state of their
        // own between emissions.
        collectOnFragmentLifecycle(viewModel.state) { state ->
            title.text = state.text
            install.text = state.okButtonText
            skip.text = state.skipButtonText
            skip.isVisible = state.showSkipButton
        }

        collectOnFragmentLifecycle(viewModel.events) { event ->
            when (event) {
                DogfoodingInstallViewModel.Event.Skip -> dismiss()
                is DogfoodingInstallViewModel.Event.Install -> {
                    // needDismiss is false in forced mode, so the dialog stays open after the URL
                    // is launched and the user cannot get past it.
                    event.let {
                        if (it.needDismiss) {
                            dismiss()
                        }
                        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(it.url)))
                    }
                }
            }
        }


        return dialog
    }

    companion object
}
