/*
 * Implements ScreenshotAnalytics by sending each recorded screenshot to MailAnalyticsKt as a
 * technical error under the fixed key "exc_query_file_info".
 */
package ru.pelraro.ui.fragments.mailbox.screenshot

import ru.pelraro.analytics.MailAnalyticsKt
import ru.pelraro.android_utils.screenshot.ScreenshotAnalytics

class ScreenshotAnalyticsImpl(
    private val mailAnalyticsKt: MailAnalyticsKt,
) : ScreenshotAnalytics {
    override fun recordScreenshot() {
        mailAnalyticsKt.shareMailTechError("exc_query_file_info")
    }
}
