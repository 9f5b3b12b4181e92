/*
 * Shows the QR-login promo and error screens as tagged fragments and checks whether they are
 * present. The has-methods look fragments up by the same tags the show methods add them under. On
 * tablets the promo is a dialog. Elsewhere the promo and error screens go into
 * bottom_sheet_container on the back stack.
 */
package ru.pelraro.ui.auth.universal

import androidx.fragment.app.FragmentActivity
import com.my.mail.R
import ru.pelraro.android_utils.SystemUtils
import ru.pelraro.qr_auth.ui.error.SomethingWrongFragment
import ru.pelraro.qr_auth.ui.promo.QrLoginPromoBackdrop
import ru.pelraro.qr_auth.ui.promo.QrLoginPromoDialog

class QrPromoLoginController {

    fun hasErrorScreen(activity: FragmentActivity) = findErrorFragment(activity) != null

    fun hasPromoScreen(activity: FragmentActivity) = findPromoFragment(activity) != null

    fun showPromoScreen(activity: FragmentActivity) {
        if (SystemUtils.isTablet(activity)) {
            // The dialog path adds no back stack entry, unlike the phone backdrop path.
            QrLoginPromoDialog().show(activity.supportFragmentManager, QR_LOGIN_PROMO_TAG)
        } else {
            activity.supportFragmentManager.beginTransaction()
                .add(R.id.bottom_sheet_container, QrLoginPromoBackdrop(), QR_LOGIN_PROMO_TAG)
                .addToBackStack(QR_LOGIN_PROMO_TAG)
                .commitAllowingStateLoss()
        }
    }

    fun showErrorScreen(activity: FragmentActivity) {
        activity.supportFragmentManager
            .beginTransaction()
            .add(R.id.bottom_sheet_container, SomethingWrongFragment.newInstance(), QR_LOGIN_ERROR_TAG)
            .addToBackStack(null)
            .commitAllowingStateLoss()
    }

    private fun findErrorFragment(activity: FragmentActivity) =
        activity.supportFragmentManager.findFragmentByTag(QR_LOGIN_ERROR_TAG)

    private fun findPromoFragment(activity: FragmentActivity) =
        activity.supportFragmentManager.findFragmentByTag(QR_LOGIN_PROMO_TAG)

    companion object {
        // The show and find methods both use these tags, so any change to a tag applies to both.
        private const val QR_LOGIN_PROMO_TAG = "qr_login_promo_tag"
        private const val QR_LOGIN_ERROR_TAG = "qr_login_error_tag"
    }
}
