/*
 * Declares the event channels that a portal screen observes: incoming deeplink URIs, a signal to
 * reopen the portal, and authentication failures paired with a reauthorization callback.
 */
package ru.pelraro.ui.portal.interactor

import android.net.Uri
import ru.pelraro.data.entities.MailboxProfile
import ru.pelraro.logic.content.AccessCallBack
import ru.pelraro.march.channel.DataChannel

interface MailPortalInteractor {

    fun getDeeplinkChannel(): DataChannel<Uri>
    fun getInternalNavigationChannel() : DataChannel<Unit>
    fun getAuthFailureChannel(): DataChannel<AuthFailureData>

    data class AuthFailureData(
        val callback: AccessCallBack,
        val profile: MailboxProfile
    )
}
