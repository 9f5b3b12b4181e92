/*
 * Hosts the QR login promo as a bottom sheet whose content is a child QrLoginPromoContentFragment,
 * and turns the ways of closing it into close reasons on PromoViewModel. The cross, other-ways,
 * continue, back and outside-touch handlers set the reason first, and onPreDismiss then asks the
 * view model to report it. The reason therefore has to be recorded before the sheet is hidden. The
 * sheet opens expanded, with the collapsed state skipped.
 */
package ru.pelraro.qr_auth.ui.promo

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import androidx.fragment.app.viewModels
import com.google.android.material.bottomsheet.BottomSheetBehavior
import dagger.hilt.android.AndroidEntryPoint
import ru.pelraro.qr_auth.QrPromoListener
import ru.pelraro.qr_auth.R
import ru.pelraro.qr_auth.ui.LifecycleCallback
import ru.pelraro.ui.accessibility.ChangeAccessibilityActivity
import ru.pelraro.ui.utils.Insets
import ru.pelraro.ui.utils.applyInsets
import ru.pelraro.ui.view.OnBackPressedCallback
import ru.pelraro.utils.setDelayedClickListener

@AndroidEntryPoint
class QrLoginPromoBackdrop : Hilt_QrLoginPromoBackdrop(), QrLoginPromoContentFragment.QrPromoClickListener, OnBackPressedCallback {
    val promoViewModel by viewModels<PromoViewModel>()

    private fun onCloseClick() {
        promoViewModel.onCrossClick()
        hideSheet()
    }

    override fun onOtherWayClick() {
        promoViewModel.onOtherWaysClick()
        hideSheet()
    }

    fun canBeDismissed() = false

    override fun getLayoutResId(): Int {
        return R.layout.backdrop_promo
    }

    override fun getDefaultExpandedState(): Int {
        return BottomSheetBehavior.STATE_EXPANDED
    }

    override fun dismissOnTouchOutside() {
        promoViewModel.onTouchOutside()
        super.dismissOnTouchOutside()
    }

    override fun onPreDismiss() {
        super.onPreDismiss()
        promoViewModel.closeDialog()
    }

    /**
     * Returns false after recording the reason, leaving the actual back handling to whatever
     * invoked this callback.
     */
    override fun onBackPressed(): Boolean {
        promoViewModel.onBackPressed()
        return false
    }

    override fun onContinueClick() {
        promoViewModel.onContinueClick()
        // Hides the sheet before notifying the activity; CONTINUE is already set, so the dismissal
        // sends no close report.
        hideSheet()
        (requireActivity() as? QrPromoListener)?.onContinueClick()
    }

    //region fragment lifecycle
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = super.onCreateView(inflater, container, savedInstanceState)

        // Adds the content fragment only on first creation; after recreation the child fragment
        // manager restores it, and adding it again would create a duplicate.
        if (savedInstanceState == null) {
            childFragmentManager.beginTransaction().run {
                add(R.id.content_container, QrLoginPromoContentFragment.newInstance())
                commitAllowingStateLoss()
            }
        }
        return view
    }

    override fun onPause() {
        super.onPause()

        (activity as? ChangeAccessibilityActivity)?.getAccessibilityViewManager()?.setFragmentAccessibility(true, this)
    }

    @Suppress("detekt.ComplexMethod")
    override fun onResume() {
        super.onResume()

        (activity as? ChangeAccessibilityActivity)?.getAccessibilityViewManager()?.setFragmentAccessibility(false, this)

        view?.findViewById<View>(R.id.content_container)?.requestFocus();
    }

    override fun onStart() {
        super.onStart()

        (activity as? LifecycleCallback)?.onLifecycleEvent()
    }
    //endregion

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.content_container).applyInsets(Insets.BOTTOM)
        view.findViewById<ImageButton>(R.id.button_close).setDelayedClickListener { onCloseClick() }
        bottomBehavior?.skipCollapsed = true
    }
}
