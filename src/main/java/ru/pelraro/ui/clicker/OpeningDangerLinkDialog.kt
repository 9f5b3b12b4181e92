/*
 * Shows OpenDangerLinkFragment inside a bottom popup and sends analytics when the popup is shown
 * and for each way it is closed. A continue choice is passed on, with the tick state, to a parent
 * that implements OnContinueClickCallback. The URL and the tick flag come from arguments set by
 * create. The child fragment is found by tag so its tick state is read at the moment of the click.
 */
package ru.pelraro.ui.clicker

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.ui.R
import ru.pelraro.ui.view.BasePromoteDialog
import ru.pelraro.util.log.Log
import ru.pelraro.utils.bundleOf

class OpeningDangerLinkDialog : BasePromoteDialog(), OpenDangerLinkFragment.OnButtonClickCallback {

    private val analytics: MailAppAnalytics get() = MailAppDependencies.analytics(requireContext())

    /**
     * Only the URL's host part goes to analytics. A missing URL, or a URL without an authority,
     * gives an empty string.
     */
    private val urlAuthority: String
        get() {
            val url = arguments?.getString("warning_dialog_url_key")
            return if (url != null) {
                Uri.parse(url).authority ?: ""
            } else {
                ""
            }
        }
    private val isTickEnabled get() = arguments?.getBoolean("warning_dialog_tick_enabled_key", true) ?: true
    /**
     * Reads the tick from the child fragment found by tag at the time of the call. It is false
     * when that fragment isn't attached or isn't an OpenDangerLinkFragment.
     */
    private val isFragmentTicked: Boolean
        get() {
            val fragment = childFragmentManager.findFragmentByTag("warning_dialog_fragment_key")
            val warningFragment = fragment as? OpenDangerLinkFragment
            return warningFragment?.isTicked() ?: false
        }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return LayoutInflater.from(activity).inflate(R.layout.bottom_popup, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Runs only on first creation. After recreation the fragment manager restores the child,
        // so the shown event is logged once and the restored child keeps its tick state.
        if (savedInstanceState == null) {
            analytics.clickerWarningDialogShown(urlAuthority)

            childFragmentManager.beginTransaction()
                .replace(
                    R.id.popup_container,
                    OpenDangerLinkFragment.create(isTickEnabled),
                    "warning_dialog_fragment_key"
                )
                .commitAllowingStateLoss()
        }
        with(view) {
            // Tapping the area outside the popup closes the dialog only when the dialog is
            // cancelable.
            findViewById<View>(com.vk.qr.R.id.touch_outside).setOnClickListener { onOutsideAreaClick() }
            // Consumes clicks inside the popup so they don't reach the outside area
            findViewById<View>(R.id.popup_container).setOnClickListener { }
        }
        super.onViewCreated(view, savedInstanceState)
    }

    private fun onOutsideAreaClick() {
        log.i("On outside area click")
        // When the dialog is not cancelable, outside taps do nothing and send no analytics event.
        if (isCancelable) {
            analytics.clickerWarningDialogAction(urlAuthority, "Background", isFragmentTicked)
            dismissAllowingStateLoss()
        }
    }

    override fun onCancel() {
        log.i("On cancel button click")
        analytics.clickerWarningDialogAction(urlAuthority, "Cancel", isFragmentTicked)
        dismissAllowingStateLoss()
    }

    override fun onCrossClick() {
        log.i("On cross button click")
        analytics.clickerWarningDialogAction(urlAuthority, "Cross", isFragmentTicked)
        dismissAllowingStateLoss()
    }

    override fun onContinueClick() {
        log.i("On resume button click")
        val url = arguments?.getString("warning_dialog_url_key")
        // Without a URL there is nothing to pass on, so the dialog closes with no analytics event
        // and no callback.
        if (url == null) {
            dismissAllowingStateLoss()
            return
        }
        // The tick is read once so that the analytics event and the callback receive the same
        // value.
        val isTicked = isFragmentTicked
        analytics.clickerWarningDialogAction(urlAuthority, "Ok", isTicked)
        // If the parent fragment doesn't implement OnContinueClickCallback, the URL is dropped and
        // the dialog still closes.
        val callback = parentFragment as? OnContinueClickCallback
        callback?.onContinueWithUrl(url, isTicked)
        dismissAllowingStateLoss()
    }

    companion object {
        private val log = Log.getLog("OpeningDangerLinkDialog")

        /**
         * showTick reaches the child fragment through isTickEnabled when the child is created in
         * onViewCreated.
         */
        fun create(
            url: String,
            showTick: Boolean
        ): OpeningDangerLinkDialog {
            val fragment = OpeningDangerLinkDialog()
            fragment.arguments = bundleOf(
                "warning_dialog_url_key" to url,
                "warning_dialog_tick_enabled_key" to showTick,
            )
            return fragment
        }
    }

    interface OnContinueClickCallback {
        fun onContinueWithUrl(url: String, isTicked: Boolean)
    }
}
