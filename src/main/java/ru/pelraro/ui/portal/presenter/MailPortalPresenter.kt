package ru.pelraro.ui.portal.presenter

/**
 * Contract whose View lets the presenter ask the screen to open the portal.
 */
interface MailPortalPresenter {

    interface View {
        fun openPortal()
    }
}
