/*
 * Creates position info records; the base class stores only the relative position, adapter index
 * and item id. getInstance picks a subclass from the current mailbox folder. The outbox gets
 * OutboxPositionInfoFactory, any other folder gets AdapterConvertPositionInfoWithExtraDataFactory,
 * and a null context gets this plain base factory.
 */
package ru.pelraro.ui.fragments.adapter

import android.content.Context

import ru.pelraro.logic.content.ContextualMailBoxFolder
import ru.pelraro.logic.content.impl.CommonDataManager

open class PositionInfoFactory {
    open fun createPositionInfo(
        adapter: StrategyPositionConverter.AdapterCustomIdDecorator<*, *>,
        relativePosition: Int,
        adapterIndex: Int,
        itemId: Comparable<*>
    ): AdapterConvertPositionInfo<*> = AdapterConvertPositionInfo<Nothing>(relativePosition, adapterIndex, itemId)

    companion object {
        @JvmStatic
        fun getInstance(context: Context?): PositionInfoFactory {
            return context?.let {
                val folderId = CommonDataManager.from(it).mailboxContext.folderId
                if (ContextualMailBoxFolder.isOutbox(folderId)) {
                    OutboxPositionInfoFactory()
                } else {
                    AdapterConvertPositionInfoWithExtraDataFactory()
                }
            } ?: PositionInfoFactory()
        }
    }
}
