package ru.pelraro.ui.fragments.adapter;

/**
 * A callback that receives the clicked item as an Object, whatever T is.
 */
public interface ItemClickListener<T> {
    void onItemClick2(Object item);
}
