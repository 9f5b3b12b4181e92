/*
 * Forwards the Mutation calls to the host's trusted mail delegate: shouldShowTrustedMail decides
 * applicability, showTrustedMailInfo displays the info and hideTrustedMailInfo removes it.
 */
package ru.pelraro.ui.fragments.mailbox.mutations

import ru.pelraro.ui.fragments.mailbox.plates.officialmail.TrustedMailViewDelegate

class TrustedMailsMutation(
    override val priority: Int,
    private val host: Host,
) : Mutation {
    private val enabled: Boolean = true

    override fun isApplicable(): Boolean {
        return host.trustedMailDelegate.shouldShowTrustedMail()
    }

    override fun apply() {
        host.trustedMailDelegate.showTrustedMailInfo()
    }

    override fun remove() {
        host.trustedMailDelegate.hideTrustedMailInfo()
    }

    interface Host : CurrentlyVisibleHost {
        val trustedMailDelegate: TrustedMailViewDelegate
    }
}
