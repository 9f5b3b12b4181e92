/*
 * Ties each screen mode to an analytic name and resolves a name back to its mode, giving null for
 * null or unmatched input.
 */
package ru.pelraro.authorizationsdk.presentation.externalmigration.presentation.mode

internal enum class ExternalAccScreenMode(val analyticName: String) {
    GMAIL_MIGRATED("xmail"),
    GMAIL_NOT_MIGRATED("gmail"),
    OTHER("another");

    companion object {
        fun fromAnalyticName(modeStr: String?): ExternalAccScreenMode? {
            return modeStr?.let {
                values().find { it.analyticName == modeStr }
            }
        }
    }
}
