/*
 * Builds position info for the outbox list. For the first adapter (index 0), an item that is a
 * MailMessage gets schedule info that carries the message. Every other position uses the parent
 * factory.
 */
package ru.pelraro.ui.fragments.adapter

import ru.pelraro.data.entities.MailMessage
import ru.pelraro.logic.content.MailListItem

internal class OutboxPositionInfoFactory : AdapterConvertPositionInfoWithExtraDataFactory() {
    override fun createPositionInfo(
        adapter: StrategyPositionConverter.AdapterCustomIdDecorator<*, *>,
        relativePosition: Int,
        adapterIndex: Int,
        itemId: Comparable<*>
    ): AdapterConvertPositionInfo<*> {
        if (adapterIndex == 0) {
            // A null item fails the is-check and takes the parent path.
            val customAdapterMessage: MailListItem<*>? = (adapter.adapter as BaseMailMessagesAdapter<*>).getItem(relativePosition)
            if (customAdapterMessage is MailMessage) {
                return AdapterConvertPositionScheduleInfo<Nothing>(customAdapterMessage, relativePosition, adapterIndex, itemId)
            }
        }
        return super.createPositionInfo(adapter, relativePosition, adapterIndex, itemId)
    }
}
