/*
 * Shows the waiting screen while a login is being confirmed, inflating confirm_awaiting_fragment,
 * tinting the toolbar icon with the theme's primary text color and adding top and bottom insets.
 * The toolbar's back arrow calls the activity's onBackPressed, and the more button reports to the
 * host activity through OnClickListener.
 */
package ru.pelraro.qr_auth.ui.confirm

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.fragment.app.Fragment
import ru.pelraro.qr_auth.R
import ru.pelraro.ui.toolbar.CustomToolbar
import ru.pelraro.ui.utils.Insets
import ru.pelraro.ui.utils.applyInsets
import ru.pelraro.ui.utils.getThemeColor
import ru.pelraro.utils.setDelayedClickListener

/**
 * Экран в процессе авторизации
 */
class ConfirmAwaitingFragment : Fragment() {

    /**
     * Implemented by the host activity to receive taps on the more button.
     */
    interface OnClickListener {
        fun onMoreClick()
    }
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = inflater.inflate(R.layout.confirm_awaiting_fragment, container, false).apply {
        findViewById<CustomToolbar>(R.id.toolbar).setNavigationIconTint(getThemeColor(requireContext(), ru.pelraro.design_system_attributes.R.attr.vkuiColorTextPrimary))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<CustomToolbar>(R.id.toolbar).run {
            setNavigationOnClickListener(::goBack)
            applyInsets(Insets.TOP)
        }

        view.findViewById<Button>(R.id.more).run {
            applyInsets(Insets.BOTTOM)
            // The cast is checked on every tap, so if the host activity does not implement
            // OnClickListener the button does nothing.
            setDelayedClickListener {
                (requireActivity() as? OnClickListener)?.onMoreClick()
            }
        }
    }

    @Suppress("UNUSED_PARAMETER")
    private fun goBack(view: View) {
        requireActivity().onBackPressed()
    }

    companion object {
        fun newInstance() = ConfirmAwaitingFragment()
    }
}
