/*
 * Generic contract for one kind of list row, with H the holder, T the looked-up views and V the
 * item: create the view and holder, attach listeners, bind normally or as access-denied, and clean
 * up on recycle.
 */
package ru.pelraro.ui.fragments.adapter.mailholders.viewtype;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class ItemViewType<H,T,V> {
    private final DateCache dateCache = new DateCache();

    protected DateCache getDateCache() {
        return dateCache;
    }

    public abstract View createView(LayoutInflater inflater);

    public abstract H createHolder( ViewGroup root,  T views);

    public abstract void bindItem(View root, H holder, V item, int position);

    public abstract void bindAccessDenied(View root, H holder, V item, int position);

    public abstract void onViewRecycled(H holder);

    public abstract void attachListeners(H holder, View root);

}
