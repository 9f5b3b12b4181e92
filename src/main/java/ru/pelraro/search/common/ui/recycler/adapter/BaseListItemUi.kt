package ru.pelraro.search.common.ui.recycler.adapter

/**
 * An item of a list built from view holder factories registered by item class.
 */
interface BaseListItemUi
