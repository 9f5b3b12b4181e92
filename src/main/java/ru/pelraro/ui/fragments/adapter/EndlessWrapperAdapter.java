/*
 * Fixes EndlessAdapter's wrapped type to a RecyclerView adapter and adds a mail-adapter type
 * parameter for subclasses to use.
 */
package ru.pelraro.ui.fragments.adapter;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

public abstract class EndlessWrapperAdapter<T extends BaseMailMessagesAdapter<?>> extends EndlessAdapter<RecyclerView.Adapter<?>> {

    public EndlessWrapperAdapter(Context context, RecyclerView.Adapter adapter) {
        super(context, adapter);
    }
}
