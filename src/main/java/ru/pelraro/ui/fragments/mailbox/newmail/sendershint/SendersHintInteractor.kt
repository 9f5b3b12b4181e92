/*
 * Contract for deciding when the senders hint is requested and for recording that it was shown.
 */
package ru.pelraro.ui.fragments.mailbox.newmail.sendershint

import ru.pelraro.march.viewmodel.MutableEventFlow

interface SendersHintInteractor {
    fun requestSendersHint()
    fun notifySendersHintShown()
    val sendersHintFlow: MutableEventFlow<Boolean>
}
