/*
 * Singleton analytics state for the new-mail sender; the fields keep their defaults (false, false,
 * "default") until update() is first called, and each call overwrites all three from the sender
 * delegate and the current login.
 */
package ru.pelraro.ui.fragments.mailbox.newmail.sendershint

import ru.pelraro.auth.util.DomainUtils
import ru.pelraro.ui.fragments.mailbox.newmail.NewMailSenderDelegate

internal object SendersAnalyticHelper {
    enum class EmailType(val type: String) {
        COLLECTOR("collector"),
        XMAIL("xmail"),
        ALIAS("alias"),
        MULTI_ACC("multi_acc"),
        DEFAULT("default")
    }

    enum class ErrorType {
        AUTH,
        SERVER,
        SIMPLE,
        RETRY_LIMIT
    }

    /**
     * Имеется  ли информация для заполнения аналитики
     */
    var hintShown = false
        private set

    /**
     * Заменяет ли отправищель login
     */
    var senderDiffersFromLogin = false
        private set

    /**
     * Тип отправителя
     */
    var senderType: String = EmailType.DEFAULT.type
        private set

    fun update(senderDelegate: NewMailSenderDelegate, currentLogin: String) {
        hintShown = true
        senderDiffersFromLogin = senderDelegate.getSenderEmail() != currentLogin
        // The first matching check wins, so a collector or alias sender is reported as such even
        // on the xmail domain, and a sender equal to the login counts as default only when it is
        // not on that domain.
        senderType = when {
            senderDelegate.isCollectorSelected() -> EmailType.COLLECTOR
            senderDelegate.isAliasSelected()     -> EmailType.ALIAS
            DomainUtils.isXmailDomain(senderDelegate.getSenderEmail()) -> EmailType.XMAIL
            senderDelegate.getSenderEmail() == currentLogin -> EmailType.DEFAULT
            else -> EmailType.MULTI_ACC
        }.type
    }
}
