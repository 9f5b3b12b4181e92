/*
 * Implements MailItemUiEventSender with a sendItemShown that ignores its argument and publishes
 * nothing.
 */
package ru.pelraro.portal.ui

import kotlinx.coroutines.flow.flow

class MailItemUiEventSenderStub : MailItemUiEventSender {

    private val uiMailItemShowState =  flow<HeaderInfoState> {  }

    override fun sendItemShown(itemInfo: HeaderInfoState) {
        // do nothing
    }
}
