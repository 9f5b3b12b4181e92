/*
 * Forwards each share-mail event to MailAnalyticsKt with its arguments unchanged.
 */
package ru.pelraro.ui.fragments.mailbox.mailview.interactor.share

import ru.pelraro.analytics.MailAnalyticsKt

class ShareMailAnalyticsImpl(private val mailAnalyticsKt: MailAnalyticsKt, private val isAnalyticsEnabled: Boolean) : ShareMailAnalytics {

    /**
     * Runs the block only when analytics were enabled at construction; the flag is a val, so it is
     * fixed for the object's lifetime.
     */
    private fun runIfEnabled(analyticBlock: () -> Unit) {
        if (isAnalyticsEnabled) analyticBlock.invoke()
    }

    override fun onLinkCopied() {
        mailAnalyticsKt.shareMailLinkCopied()
    }

    override fun onMailOpened() {
        mailAnalyticsKt.sharedMailOpened()
    }

    /**
     * Only this event passes through runIfEnabled; every other method here calls MailAnalyticsKt
     * whatever isAnalyticsEnabled holds.
     */
    override fun shareLinkButtonShown() {
        runIfEnabled {
            mailAnalyticsKt.shareMailButtonShown()
        }
    }

    override fun onShareClicked(categoryMeta: String, from: String) {
        mailAnalyticsKt.shareMailClick(categoryMeta, from)
    }

    override fun onTechError(error: String) {
        mailAnalyticsKt.shareMailTechError(error)
    }

    override fun onScreenshotPromoShown(categoryMeta: String) {
        mailAnalyticsKt.shareMailScreenshotPromoShown(categoryMeta)
    }

    /**
     * showCount is passed through as given; no counting happens here.
     */
    override fun onPromoPopupShown(showCount: Int) {
        mailAnalyticsKt.shareMailPromoPopupShown(showCount)
    }

    override fun onError() {
        mailAnalyticsKt.shareMailError()
    }
}
