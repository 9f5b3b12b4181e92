/*
 * Shows an error screen by reusing the confirm_awaiting_fragment layout and restyling it: the text
 * becomes something_is_wrong, and the button gets the accent background, contrast text color and a
 * scan-QR label. A button tap first reports to the injected UIEventsListener, then to the host
 * activity if it implements OnClickListener. The toolbar's back arrow calls the activity's
 * onBackPressed, as on the waiting screen.
 */
package ru.pelraro.qr_auth.ui.error

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import ru.pelraro.qr_auth.R
import ru.pelraro.qr_auth.UIEventsListener
import ru.pelraro.ui.toolbar.CustomToolbar
import ru.pelraro.ui.utils.Insets
import ru.pelraro.ui.utils.applyInsets
import ru.pelraro.ui.utils.getThemeColor
import ru.pelraro.ui.view.FontTextView
import ru.pelraro.utils.setDelayedClickListener

@AndroidEntryPoint
class SomethingWrongFragment : Hilt_SomethingWrongFragment() {

    interface OnClickListener {
        fun onScanQrClick()
    }
    @Inject
    lateinit var uiEventsListener: UIEventsListener

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = inflater.inflate(R.layout.confirm_awaiting_fragment, container, false).apply {
        findViewById<CustomToolbar>(R.id.toolbar).setNavigationIconTint(getThemeColor(requireContext(), ru.pelraro.design_system_attributes.R.attr.vkuiColorTextPrimary))
        findViewById<FontTextView>(R.id.confirm_login_text).setText(R.string.something_is_wrong)
        findViewById<Button>(R.id.more).run {
            // mutate() gives this button its own drawable state, so the tint does not spread to
            // other views that share the same background drawable.
            background = background.mutate().also {
                it.setTint(getThemeColor(requireContext(), ru.pelraro.design_system_attributes.R.attr.vkuiColorBackgroundAccent))
            }
            setTextColor(getThemeColor(requireContext(), ru.pelraro.design_system_attributes.R.attr.vkuiColorTextContrast))
            setText(R.string.scan_qr)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<CustomToolbar>(R.id.toolbar).run {
            setNavigationOnClickListener(::goBack)
            applyInsets(Insets.TOP)
        }

        view.findViewById<Button>(R.id.more).run {
            setDelayedClickListener {
                // The listener event is sent before the activity callback, and it is sent even
                // when the activity does not implement OnClickListener.
                uiEventsListener.onErrorScanQrClick()
                (requireActivity() as? OnClickListener)?.onScanQrClick()
            }
            applyInsets(Insets.BOTTOM)
        }
    }

    @Suppress("UNUSED_PARAMETER")
    private fun goBack(view: View) {
        requireActivity().onBackPressed()
    }

    companion object {
        fun newInstance() = SomethingWrongFragment()
    }
}
