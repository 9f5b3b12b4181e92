/*
 * Callback that receives the clicked item of type T.
 */
package ru.pelraro.ui.fragments.adapter;

public interface ItemClickListener<T> {
    void onItemClick(T item);
}
