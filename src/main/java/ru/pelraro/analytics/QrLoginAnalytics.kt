/*
 * Receives QR login UI and network callbacks and turns them into MailAnalyticsKt events. UI events
 * go through getScreenName and sendActionEvent, which produce a screen name and an action string
 * taken from Actions. Network hits are split by their concrete type. No state is kept between
 * calls, so callbacks may arrive in any order.
 */
package ru.pelraro.analytics

import ru.pelraro.qr_auth.UIEventsListener
import ru.pelraro.qr_auth.UIEventsListener.CloseReason
import ru.pelraro.qr_auth.UIEventsListener.CloseReason.CONTINUE
import ru.pelraro.qr_auth.UIEventsListener.CloseReason.CROSS
import ru.pelraro.qr_auth.UIEventsListener.CloseReason.OTHER_WAYS_TO_LOGIN
import ru.pelraro.qr_auth.UIEventsListener.CloseReason.SWIPE
import ru.pelraro.qr_auth.UIEventsListener.CloseReason.TOUCH_OUTSIDE
import ru.pelraro.qr_auth.UIEventsListener.Screen
import ru.pelraro.qr_auth.UIEventsListener.Screen.AWAIT_CONFIRM
import ru.pelraro.qr_auth.UIEventsListener.Screen.ERROR
import ru.pelraro.qr_auth.UIEventsListener.Screen.PROMO
import ru.pelraro.qr_auth.UIEventsListener.Screen.QR_SCAN
import ru.pelraro.qr_auth.data.network.NetworkListener
import ru.pelraro.qr_auth.data.network.NetworkListener.HttpRequestHit
import ru.pelraro.qr_auth.data.network.NetworkListener.HttpRequestHit.HttpHit

class QrLoginAnalytics(
    private val analytics: MailAnalyticsKt
) : UIEventsListener, NetworkListener {

    /**
     * The when covers each Screen constant without an else branch, so adding a screen won't
     * compile until it gets a name here. These strings, not the enum names, are the values sent.
     */
    private fun getScreenName(screen: Screen): String =
        when (screen) {
            PROMO -> "Instruction"
            AWAIT_CONFIRM -> "WebConfirmation"
            QR_SCAN -> "ScanCamera"
            ERROR -> "Error"
        }

    private fun sendActionEvent(screen: Screen, action: String) {
        analytics.onQrLoginAction(getScreenName(screen), action)
    }

    override fun onWrongQrScanned(host: String, path: String) {
        analytics.onWrongQrScanned(host, path)
    }

    /**
     * The screen is fixed to ERROR whatever the caller's state. onPromoScanQrClick and
     * onScanQrCode send the same ScanQr action, for PROMO and QR_SCAN respectively.
     */
    override fun onErrorScanQrClick() {
        sendActionEvent(ERROR, Actions.ScanQr)
    }

    override fun onBackPressed(screen: Screen) {
        sendActionEvent(screen, Actions.Back)
    }

    override fun onPromoScanQrClick() {
        sendActionEvent(PROMO, Actions.ScanQr)
    }

    override fun onPromoCloseDialog(reason: CloseReason) {
        // Each close reason maps to one action. For example, SWIPE yields
        // onQrLoginAction("Instruction", "Swipe"). BACK is qualified because it is not imported on
        // its own.
        val action = when (reason) {
            OTHER_WAYS_TO_LOGIN -> Actions.LoginFromOther
            CROSS -> Actions.CloseCross
            CONTINUE -> Actions.Continue
            TOUCH_OUTSIDE -> Actions.CloseBackground
            SWIPE -> Actions.Swipe
            CloseReason.BACK -> Actions.Back
        }
        sendActionEvent(PROMO, action)
    }

    override fun onWebConfirmMoreInfoClick() {
        sendActionEvent(AWAIT_CONFIRM, Actions.More)
    }

    override fun onScanQrCode() {
        sendActionEvent(QR_SCAN, Actions.ScanQr)
    }

    override fun onScreenOpened(screen: Screen) {
        analytics.onQrLoginScreenView(getScreenName(screen))
    }

    override fun onHttpRequestHit(hit: HttpRequestHit) {
        // HttpHit reports timing and both the header and body statuses. Timeout carries only host,
        // path, retry count and the VPN flag.
        when (hit) {
            is HttpHit -> analytics.onQrNetworkHit(
                hit.host,
                hit.path,
                hit.timeMs,
                hit.headerHttpStatus,
                hit.bodyHttpStatus,
                hit.retryCount
            )
            is HttpRequestHit.Timeout -> {
                analytics.onQrNetworkTimeout(hit.host, hit.path, hit.retryCount, hit.isVPN)
            }
        }
    }

    private object Actions {
        const val ScanQr = "ScanQr"
        const val CloseBackground = "CloseBackground"
        const val CloseCross = "CloseCross"
        const val Continue = "Continue"
        const val Back = "Back"
        const val LoginFromOther = "LoginFromOther"
        const val More = "More"
        const val Swipe = "Swipe"
    }
}
