/*
 * Defines callbacks for screen openings, clicks, wrong scans, back presses and promo dismissals.
 * Of these, QrLoginInteractor calls only onWrongQrScanned, passing the rejected URL's host and
 * path.
 */
package ru.pelraro.qr_auth

interface UIEventsListener {
    fun onScreenOpened(screen: Screen)
    fun onPromoScanQrClick()
    fun onErrorScanQrClick()
    fun onWrongQrScanned(host: String, path: String)
    fun onScanQrCode()
    fun onPromoCloseDialog(reason: CloseReason)
    fun onBackPressed(screen: Screen)
    fun onWebConfirmMoreInfoClick()

    enum class CloseReason {
        TOUCH_OUTSIDE,
        BACK,
        CROSS,
        OTHER_WAYS_TO_LOGIN,
        SWIPE,
        CONTINUE,
    }

    /**
     * A separate enum from QrLoginInteractor.Screen; PROMO has no match there.
     */
    enum class Screen {
        ERROR,
        QR_SCAN,
        AWAIT_CONFIRM,
        PROMO,
    }
}
