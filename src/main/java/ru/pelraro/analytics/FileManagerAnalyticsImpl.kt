/*
 * Passes path-parsing failures from the file manager to MailAnalytics unchanged, including null
 * roots or paths.
 */
package ru.pelraro.analytics

import ru.pelraro.filemanager.FileManagerAnalytic

class FileManagerAnalyticsImpl(private val analytics: MailAnalytics) : FileManagerAnalytic {
    override fun pathParsingError(rootDirectory: String?, fullPath: String?, problemPath: String?) {
        analytics.fileBrowserPathParsingError(rootDirectory, fullPath, problemPath)
    }
}
