/*
 * Reporting hooks for the share-mail flow: link copy, button display, share clicks, promo displays
 * and errors.
 */
package ru.pelraro.ui.fragments.mailbox.mailview.interactor.share

interface ShareMailAnalytics {
    fun onMailOpened()
    fun shareLinkButtonShown()
    fun onShareClicked(categoryMeta: String, from: String)
    fun onTechError(error: String)
    fun onLinkCopied()
    fun onScreenshotPromoShown(categoryMeta: String)
    fun onPromoPopupShown(showCount: Int)
    fun onError()
}
