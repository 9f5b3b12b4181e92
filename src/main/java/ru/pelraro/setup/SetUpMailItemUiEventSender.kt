/*
 * Supplies the MailItemUiEventSender service as a MailItemUiEventSenderImpl built with a logger
 * from PortalLoggerCreator.
 */
package ru.pelraro.setup

import ru.pelraro.MailApplication
import ru.pelraro.portal.ui.MailItemUiEventSender
import ru.pelraro.portal.ui.MailItemUiEventSenderImpl
import ru.pelraro.util.PortalLoggerCreator

class SetUpMailItemUiEventSender : SetUpServiceLazy<MailItemUiEventSender>(MailItemUiEventSender::class.java) {
    override fun onCreateServiceImpl(application: MailApplication): MailItemUiEventSender =
        MailItemUiEventSenderImpl(PortalLoggerCreator.createLogger())
}
