/*
 * Records why the promo dialog is closing and reports that reason when closeDialog is called. Each
 * user action overwrites closeReason, so the last action before dismissal wins, and SWIPE is
 * reported when no other action was recorded. Continue reports a scan click at once and suppresses
 * the later close report.
 */
package ru.pelraro.qr_auth.ui.promo

import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import ru.pelraro.qr_auth.UIEventsListener

@HiltViewModel
class PromoViewModel @Inject constructor(private val uiEventListener: UIEventsListener) : ViewModel() {

    private var closeReason = UIEventsListener.CloseReason.SWIPE

    fun onBackPressed() {
        closeReason = UIEventsListener.CloseReason.BACK
    }

    fun onTouchOutside() {
        closeReason = UIEventsListener.CloseReason.TOUCH_OUTSIDE
    }

    fun closeDialog() {
        if(closeReason != UIEventsListener.CloseReason.CONTINUE) {
            uiEventListener.onPromoCloseDialog(closeReason)
        }
    }

    fun onContinueClick() {
        closeReason = UIEventsListener.CloseReason.CONTINUE
        uiEventListener.onPromoScanQrClick()
    }

    fun onCrossClick() {
        closeReason = UIEventsListener.CloseReason.CROSS
    }

    fun onOtherWaysClick() {
        closeReason = UIEventsListener.CloseReason.OTHER_WAYS_TO_LOGIN
    }
}
