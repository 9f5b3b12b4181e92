package ru.pelraro.ui.fragments.adapter

/**
 * Builds position infos that keep the mail list item at the position; positions of other adapters
 * (banners, plates) carry none.
 */
open class AdapterConvertPositionInfoWithExtraDataFactory : PositionInfoFactory() {

    override fun createPositionInfo(
        adapter: StrategyPositionConverter.AdapterCustomIdDecorator<*, *>,
        relativePosition: Int,
        adapterIndex: Int,
        itemId: Comparable<*>
    ): AdapterConvertPositionInfo<*> {
        val item = (adapter.adapter as? BaseMailMessagesAdapter<*>)?.getItem(relativePosition)
        return AdapterConvertPositionInfoWithExtraData<Nothing>(item, relativePosition, adapterIndex, itemId)
    }
}
