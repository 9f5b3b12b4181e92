/*
 * Names the mail actions passed to the trusted mail analytics delegate; each case is a stateless
 * singleton, so matching works by type.
 */
package ru.pelraro.ui.fragments.mailbox

sealed class TrustedAnalyticsType {
    object MoveTo : TrustedAnalyticsType()
    object Spam : TrustedAnalyticsType()
    object Archive : TrustedAnalyticsType()
    object Delete : TrustedAnalyticsType()

    object MarkPinned : TrustedAnalyticsType()
    object MarkUnpinned : TrustedAnalyticsType()

    object MarkAsRead : TrustedAnalyticsType()
    object MarkAsUnread : TrustedAnalyticsType()
}
