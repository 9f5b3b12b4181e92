/*
 * Hosts the promo content as a child fragment and closes on cross, outside tap, continue or the
 * other-way choice. Each exit first reports its event to PromoViewModel, then dismisses allowing
 * state loss. Continue also notifies the activity if it implements QrPromoListener. Back presses
 * are reported but not consumed.
 */
package ru.pelraro.qr_auth.ui.promo

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import androidx.fragment.app.viewModels
import dagger.hilt.android.AndroidEntryPoint
import ru.pelraro.qr_auth.QrPromoListener
import ru.pelraro.qr_auth.R
import ru.pelraro.ui.view.OnBackPressedCallback
import ru.pelraro.utils.setDefaultDebouncedClickListener

@AndroidEntryPoint
class QrLoginPromoDialog : Hilt_QrLoginPromoDialog(), QrLoginPromoContentFragment.QrPromoClickListener, OnBackPressedCallback {
    val promoViewModel by viewModels<PromoViewModel>()
    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?
    ): View? {
        return LayoutInflater.from(activity).inflate(R.layout.promo_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Added only on first creation because the child fragment manager restores the existing
        // content fragment after recreation; adding again would stack a duplicate.
        if (savedInstanceState == null) {
            childFragmentManager.beginTransaction()
                .add(R.id.content_container, QrLoginPromoContentFragment.newInstance())
                .commitAllowingStateLoss()
        }
        view.findViewById<ImageButton>(R.id.button_close).setDefaultDebouncedClickListener {
            handleCloseClick()
        }
        // A no-op listener makes the container clickable, so taps inside it are consumed by it
        // rather than passed through.
        view.findViewById<View>(R.id.content_container).setOnClickListener { /* ignore */ }
        view.findViewById<View>(R.id.touch_outside).setDefaultDebouncedClickListener {
            handleOutsideTouch()
        }
    }

    private fun handleOutsideTouch() {
        promoViewModel.onTouchOutside()
        dismissAllowingStateLoss()
    }

    private fun handleCloseClick() {
        promoViewModel.onCrossClick()
        dismissAllowingStateLoss()
    }

    fun interceptBackPress(): Boolean {
        return false
    }

    /**
     * Returns false to signal the press was not consumed; this method only records it.
     */
    override fun onBackPressed(): Boolean {
        promoViewModel.onBackPressed()
        return false
    }

    /**
     * The view model hears the click before dismissal and the activity is told last; without a
     * QrPromoListener activity the dialog just closes.
     */
    override fun onContinueClick() {
        promoViewModel.onContinueClick()
        dismissAllowingStateLoss()
        (requireActivity() as? QrPromoListener)?.onContinueClick()
    }

    override fun onOtherWayClick() {
        promoViewModel.onOtherWaysClick()
        dismissAllowingStateLoss()
    }
}
