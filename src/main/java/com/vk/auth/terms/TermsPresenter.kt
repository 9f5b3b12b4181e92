package com.vk.auth.terms

/** What a screen with the terms and privacy links does when they are clicked or accepted. */
interface TermsPresenter {

    /** Whether the user accepted the terms. */
    var termsAreConfirmed: Boolean

    fun onTermsLinkClick()

    fun onPrivacyLinkCLick()
}
