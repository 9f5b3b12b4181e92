/*
 * Callback for a click on a list item, receiving the item as an Object together with its view.
 */
package ru.pelraro.ui.fragments.adapter;

import android.view.View;

public interface OnItemClickListener<V> {
    void onItemClick(Object item, View view);
}
