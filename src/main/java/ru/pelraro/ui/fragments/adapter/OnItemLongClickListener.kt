/*
 * Callback for long clicks on list items, receiving the item value and its view.
 */
package ru.pelraro.ui.fragments.adapter

import android.view.View

interface OnItemLongClickListener<V> {
    fun onItemLongClick(value: Any, view: View)
}
