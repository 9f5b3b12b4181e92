/*
 * Shows the second-variant push-promo plate and turns its enable action into a notification
 * permission request. requestNotificationEnable records the request time and registers callbacks.
 * The never-ask-again callback uses that time and the rationale flag to tell a request the system
 * rejected at once from one the user dismissed. Only a rejection by the system falls back to the
 * base delegate's enable handling. The plate view is inflated on first use, and the view model is
 * obtained once when the delegate is built.
 */
package ru.pelraro.ui.fragments.mailbox.plates.pushPromo.v2

import android.view.View
import androidx.fragment.app.FragmentActivity
import com.my.mail.R
import ru.pelraro.march.viewmodel.ViewModelObtainer
import ru.pelraro.permissions.PermissionCallbacksDSL
import ru.pelraro.permissions.PermissionInteractor
import ru.pelraro.ui.fragments.mailbox.plates.AbstractPlateDelegate
import ru.pelraro.ui.fragments.mailbox.plates.pushPromo.NotificationPermissionRequest
import ru.pelraro.ui.fragments.mailbox.plates.pushPromo.PushPromoAnalytics
import ru.pelraro.ui.fragments.mailbox.plates.pushPromo.v1.PushPromoViewDelegate
import ru.pelraro.util.log.Logger

class PushPromoViewDelegateV2(
    activity: FragmentActivity,
    analytics: PushPromoAnalytics,
    plateViewOwner: AbstractPlateDelegate.PlateViewOwner,
    viewDelegateOwner: PushPromoViewDelegate.PushPromoDelegateOwner,
    viewModelObtainer: ViewModelObtainer,
    logger: Logger,
    private val permissionInteractor: PermissionInteractor
) : PushPromoViewDelegate(
    activity,
    analytics,
    plateViewOwner,
    viewDelegateOwner,
    viewModelObtainer,
    logger
) {
    var lastRequestTime: Long? = null
    private var rationaleShown = false

    // Запрос не выполнялся или был сделан не менее секунды назад
    private fun isRequestAllowed() = lastRequestTime == null ||
        System.currentTimeMillis() - lastRequestTime!! >= 1000L

    override fun requestNotificationEnable() {
        // The time is recorded before the request starts so that a never-ask-again callback
        // arriving almost at once can be detected.
        lastRequestTime = System.currentTimeMillis()
        try {
            NotificationPermissionRequest().requestNotificationPermission(
                activity,
                permissionInteractor,
                fun PermissionCallbacksDSL.() {
                    setOnGranted {
                        logger.d("onGranted")
                        lastRequestTime = null
                    }
                    setOnDenied {
                        logger.d("onDenied")
                        lastRequestTime = null
                    }
                    setOnShowRationale {
                        logger.d("onShowRationale")
                        rationaleShown = true
                    }
                    // Example: a request at 10,000 ms and a callback at 10,300 ms are only 300 ms
                    // apart, less than a second, so this counts as a system decline. A callback at
                    // 11,500 ms only logs. If a rationale was shown, neither branch runs.
                    setOnNeverAskAgain { _, _ ->
                        logger.d("onNeverAskAgain $rationaleShown")
                        if (!rationaleShown) {
                            if (isRequestAllowed()) {
                                logger.d("on never ask, but not immediately -> user clicked outside of dialog")
                            } else {
                                logger.d("on never ask, system decline -> open system settings")
                                super@PushPromoViewDelegateV2.requestNotificationEnable()
                            }
                        }
                        // Both fields are reset here whichever branch ran, so the next request
                        // starts from a clean state.
                        rationaleShown = false
                        lastRequestTime = null
                    }
                }
            )
        } catch (e: Exception) {
            // Errors are logged and not rethrown, and lastRequestTime keeps the value set above.
            logger.e("error when tried to request permission", e)
        }
    }

    override fun findCloseButton(root: View): View {
        return root.findViewById(R.id.close_button)
    }

    override fun findEnableButton(root: View): View {
        return root.findViewById(R.id.enable_button)
    }

    private val viewLazy = lazy { View.inflate(activity, R.layout.mail_view_push_promo_plate_v2, null) }

    override fun getView(): View = viewLazy.value

    private val obtainedViewModel: PushPromoViewModelV2 = viewModelObtainer.obtain(
        PushPromoViewModelV2::class.java,
        this@PushPromoViewDelegateV2
    )

    override fun getViewModel(): PushPromoViewModelV2 = obtainedViewModel

    companion object
}
