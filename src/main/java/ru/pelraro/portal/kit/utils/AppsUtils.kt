/*
 * Decides whether an app id may be opened for a host account. A null account is refused first.
 * IMAP and child accounts are refused unless the app id is in the matching allow list from
 * PortalKit configuration.
 */
package ru.pelraro.portal.kit.utils

import ru.pelraro.kit.auth.account.HostAccountInfo
import ru.pelraro.portal.kit.PortalKit

object AppsUtils {

    enum class AppAvailability {
        AVAILABLE,
        NOT_AVAILABLE_ACCOUNT_IS_NULL,
        NOT_AVAILABLE_FOR_CHILD,
        NOT_AVAILABLE_FOR_IMAP
    }

    private fun isAvailableForChild(account: HostAccountInfo, appId: String): Boolean = !account.isChild ||
            PortalKit.configuration.supportChildApps.contains(appId)

    private fun isAvailableForImap(account: HostAccountInfo, appId: String): Boolean = !account.isImap ||
            PortalKit.configuration.supportImapApps.contains(appId)

    fun getAvailability(account: HostAccountInfo?, appId: String): AppAvailability = when {
        account == null -> AppAvailability.NOT_AVAILABLE_ACCOUNT_IS_NULL
        // IMAP is checked before child, so an account that is both, and is missing from both
        // lists, reports NOT_AVAILABLE_FOR_IMAP.
        !isAvailableForImap(account, appId) -> AppAvailability.NOT_AVAILABLE_FOR_IMAP
        !isAvailableForChild(account, appId) -> AppAvailability.NOT_AVAILABLE_FOR_CHILD
        else -> AppAvailability.AVAILABLE
    }

    fun isAvailable(account: HostAccountInfo?, appId: String): Boolean =
        getAvailability(account, appId) == AppAvailability.AVAILABLE
}
