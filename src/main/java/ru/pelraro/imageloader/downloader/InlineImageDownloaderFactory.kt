package ru.pelraro.imageloader.downloader

import androidx.fragment.app.Fragment
import ru.pelraro.analytics.MailAnalyticsKt
import ru.pelraro.appmetricstracker.api.AppMetricsTracker
import ru.pelraro.ui.fragments.mailbox.CurrentPageChecker
import ru.pelraro.ui.fragments.mailbox.MailWebViewClient
import ru.pelraro.ui.fragments.mailbox.WebViewInlineImageDownloader
import ru.pelraro.ui.fragments.mailbox.WebViewInlineImagesApiDownloader
import ru.pelraro.utils.Locator

/**
 * Builds the inline image downloader of a read-mail fragment: readmsg urls are fetched through the
 * mail API, and the load metric of the page is recorded around it.
 */
class InlineImageDownloaderFactory(
    private val fragment: Fragment,
    private val locator: Locator,
    private val mailAnalytics: MailAnalyticsKt,
    private val currentPageChecker: CurrentPageChecker
) {

    fun create(): WebViewInlineImageDownloader {
        val downloader = WebViewInlineImagesApiDownloader(MailWebViewClient.INLINE_IMAGES_PATTERN, fragment.requireContext())
        // The tracker is registered only where the configuration enables it, as AppModule's binding allows.
        val tracker = try {
            locator.locate(AppMetricsTracker::class.java)
        } catch (e: IllegalStateException) {
            return downloader
        }
        return AnalyticInlineImageDownloader(
            downloader,
            tracker,
            currentPageChecker
        )
    }
}
