/*
 * Logs each shown mail item and publishes it on uiEvents, a shared flow that keeps only the latest
 * item. With DROP_OLDEST, tryEmit never fails and older items are dropped. New collectors receive
 * the latest item first.
 */
package ru.pelraro.portal.ui

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import ru.pelraro.util.log.Logger

class MailItemUiEventSenderImpl(
    logger: Logger
) : MailItemUiEventSender {
    val uiEvents = MutableSharedFlow<HeaderInfoState>(
        replay = 1,
        extraBufferCapacity = 0,
        onBufferOverflow = BufferOverflow.DROP_OLDEST,
    )
    private val logger = logger.createLogger("MailItemUiEventSenderImpl")

    override fun sendItemShown(itemInfo: HeaderInfoState) {
        logger.debug("On mail item showed with item = $itemInfo")
        uiEvents.tryEmit(itemInfo)
    }
}
