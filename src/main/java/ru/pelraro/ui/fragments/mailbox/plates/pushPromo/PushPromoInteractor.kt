/*
 * Decides whether message content qualifies for the promo and defines its emitted effects.
 */
package ru.pelraro.ui.fragments.mailbox.plates.pushPromo

import ru.pelraro.data.entities.MailMessageContent

interface PushPromoInteractor {

    fun isPromoApplicable(content: MailMessageContent): Boolean

    sealed class Effect {
        object RequestNotificationEnable : Effect()
    }
}
