package ru.pelraro.search.common.ui.recycler.adapter

import android.view.ViewGroup

internal class ViewHolderProvider {
    private val factories = ArrayList<BaseViewHolderFactory<out BaseListItemUi>>()
    private val viewTypesByClass = HashMap<Class<out BaseListItemUi>, Int>()

    fun bindViewHolder(viewHolder: BaseViewHolder<*>, searchResult: BaseListItemUi) {
        // The view type picked this holder for the item's class, so the item has the holder's type.
        @Suppress("UNCHECKED_CAST")
        (viewHolder as BaseViewHolder<BaseListItemUi>).bind(searchResult)
    }

    fun createViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<*> {
        return factories[viewType].createViewHolder(parent)
    }

    /**
     * Throws NoSuchElementException for an unregistered class; subclasses do not match a parent
     * class's registration.
     */
    fun getViewType(item: BaseListItemUi): Int = viewTypesByClass.getValue(item::class.java)

    fun register(type: Class<out BaseListItemUi>, factory: BaseViewHolderFactory<out BaseListItemUi>) {
        // A view type is the factory's index in factories, so createViewHolder looks it up
        // directly by that number.
        val viewType = factories.size
        val previousViewType = viewTypesByClass.put(type, viewType)
        if (previousViewType != null) {
            // Restore the previously registered view type before failing
            viewTypesByClass[type] = previousViewType
            throw IllegalStateException("Type is already registered")
        }
        factories.add(factory)
    }
}
