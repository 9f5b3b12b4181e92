/*
 * Supplies the texts for a medium-size plate that warns before a link is opened. It forwards
 * cross, continue and cancel clicks to the parent fragment when that parent implements
 * OnButtonClickCallback. Whether the "don't ask" tick text appears depends on a flag that create
 * stores in the arguments.
 */
package ru.pelraro.ui.clicker

import com.my.mail.R

import ru.pelraro.ui.plate.MediumSizePlate
import ru.pelraro.util.log.Log
import ru.pelraro.utils.bundleOf

class OpenDangerLinkFragment : MediumSizePlate() {

    private val log = Log.getLog("OpenDangerLinkFragment")

    /**
     * Looked up again on every access, so it follows the current parent. A click is dropped when
     * there is no parent or the parent doesn't implement the interface.
     */
    private val callback: OnButtonClickCallback?
        get() {
            return parentFragment as? OnButtonClickCallback
        }

    override fun getTitle(): String =
        requireContext().applicationContext.getString(R.string.warning_link_dialog_title)

    override fun getDescription(): String =
        requireContext().applicationContext.getString(R.string.warning_link_dialog_description)

    override fun getTickText(): String? {
        // Missing arguments or a missing key default to true, so a fragment built without create
        // still offers the tick. This key is also the one OpeningDangerLinkDialog writes into its
        // own arguments.
        val isEnabled = arguments?.getBoolean("warning_dialog_tick_enabled_key", true) ?: true
        // Returns null when the tick is disabled instead of the localized text.
        return if (isEnabled) {
            requireContext().applicationContext.getString(R.string.warning_link_dialog_dont_ask)
        } else null
    }

    override fun getFirstButtonText(): String =
        requireContext().applicationContext.getString(R.string.warning_link_dialog_continue)

    override fun getSecondButtonText(): String =
        requireContext().applicationContext.getString(R.string.warning_link_dialog_cancel)

    override fun onCrossButtonClicked() {
        log.d("on cross click")
        callback?.onCrossClick()
    }

    /**
     * The first button is the continue action and the second is cancel, matching the texts
     * returned above.
     */
    override fun onFirstButtonClicked() {
        log.d("on Resume click")
        callback?.onContinueClick()
    }

    override fun onSecondButtonClicked() {
        log.d("on cancel click")
        callback?.onCancel()
    }

    companion object {
        fun create(showTick: Boolean): OpenDangerLinkFragment {
            val fragment = OpenDangerLinkFragment()
            fragment.arguments = bundleOf(
                "warning_dialog_tick_enabled_key" to showTick,
            )
            return fragment
        }
    }

    interface OnButtonClickCallback {
        fun onCancel()
        fun onCrossClick()
        fun onContinueClick()
    }
}
