/*
 * Declares the presenter and view contract for a popup, plus the ways a cancel can be reported.
 */
package ru.pelraro.ui.popup

interface PopupContract {
    enum class CancelWay {
        FADE_CLICKED, ANCHOR_VIEW_CLICKED, BACK_BUTTON_CLICKED, ALLOWED_ZONE_CLICKED
    }

    interface Presenter {
        fun onCancel(way: CancelWay)

        fun onViewReady(showingRequired: Boolean)

        fun isDismissAllowed(): Boolean

    }

    interface View {

        fun isPopupShowing(): Boolean

        fun dismissAnimated(animateDismissal: Boolean)
    }

}
