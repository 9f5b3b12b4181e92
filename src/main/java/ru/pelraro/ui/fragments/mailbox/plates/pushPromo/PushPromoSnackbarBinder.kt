/*
 * Builds a push-notification promo snackbar view for after mail is sent, but only when the config
 * flag is on, notifications are unavailable and the configured number of hours has passed since
 * the stored last click time. Creating the view records a show event and saves the current time as
 * the dismiss time. The enable button logs a click, hides the plate and starts a permission
 * request. The request time and the rationale flag are shared across the permission callbacks so
 * that a system decline can be told apart from the user closing the dialog.
 */
package ru.pelraro.ui.fragments.mailbox.plates.pushPromo

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import com.my.mail.R
import ru.pelraro.config.Configuration
import ru.pelraro.logic.content.snackbar.bind.SnackbarBinder
import ru.pelraro.permissions.PermissionInteractor
import ru.pelraro.util.log.Logger
import ru.pelraro.utils.setDelayedClickListener

class PushPromoSnackbarBinder(
    private val config: Configuration.PushPromoV2Config,
    private val repository: PushPromoRepository,
    private val permissionInteractor: PermissionInteractor,
    private val logger: Logger,
    private val activity: Activity,
    private val notificationManager: NotificationAvailabilityProvider,
    private val analytics: PushPromoAnalytics
) : SnackbarBinder {

    /**
     * Set when a request starts and cleared by the grant, deny and never-ask-again callbacks; null
     * means no request is pending.
     */
    private var lastRequestTime: Long? = null
    /**
     * Set by the rationale callback so the next never-ask-again result does not open settings;
     * cleared after that result.
     */
    private var rationaleShown = false

    // True when no request is pending or at least a second has passed since it was started
    private fun isCooldownPassed(): Boolean {
        val requestTime = lastRequestTime
        return if (requestTime != null) {
            System.currentTimeMillis() - requestTime >= 1000
        } else {
            true
        }
    }

    private fun requestNotificationPermission() {
        lastRequestTime = System.currentTimeMillis()

        val request = NotificationPermissionRequest()
        try {
            request.requestNotificationPermission(activity, permissionInteractor) {
                onGranted {
                    logger.d("onGranted")
                    lastRequestTime = null
                }
                onDenied {
                    logger.d("onDenied")
                    lastRequestTime = null
                }
                onShowRationale {
                    logger.d("onShowRationale")
                    rationaleShown = true
                }

                // With no rationale shown, a result less than 1000 ms after the request counts as
                // a system decline and opens notification settings; a later result counts as the
                // user dismissing the dialog.
                onNeverAskAgain { _, _ ->
                    logger.d("onNeverAskAgain $rationaleShown")
                    if (!rationaleShown) {
                        if (isCooldownPassed()) {
                            logger.d("on never ask, but not immediately -> user clicked outside of dialog")
                        } else {
                            logger.d("on never ask, system decline -> open system settings")
                            request.openNotificationSettings(activity)
                        }
                    }
                    rationaleShown = false
                    lastRequestTime = null
                }
            }
        } catch (e: Exception) {
            logger.e("error when tried to request permission", e)
        }
    }

    private fun setupClicks(root: View) {
        with(root.findViewById<View>(R.id.enable_button)) {
            setDelayedClickListener {
                analytics.trackEvent("enable")
                requestNotificationPermission()
                // The plate is hidden as soon as the request starts, whatever its outcome.
                root.visibility = View.GONE
            }
        }
    }

    override fun createView(layoutInflater: LayoutInflater): View? {
        if (!config.isPlateOnMailSendEnabled) {
            return null
        }

        if (notificationManager.isAvailable()) {
            return null
        }

        val lastClickTime = repository.getLastClickTime()

        // Converts hours to milliseconds, so 24 hours gives 86,400,000 ms; the plate stays hidden
        // while lastClickTime plus that is still in the future.
        val delayMillis = config.delayBetweenShowsHoursForMailSend * 3600000L
        val currentTime = System.currentTimeMillis()
        if (lastClickTime + delayMillis > currentTime) {
            return null
        }

        val root = layoutInflater.inflate(R.layout.snackbar_push_promo_plate_v2, null)
        setupClicks(root)
        analytics.trackView()

        // The dismiss time is saved when the view is created, not when it is dismissed.
        repository.saveDismissTime(currentTime)

        return root
    }

    companion object
}
