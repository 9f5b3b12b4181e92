/*
 * A RecyclerView adapter that must report a pixel height for any position.
 */
package ru.pelraro.ui.fragments.utils;

import androidx.recyclerview.widget.RecyclerView;

public abstract class KnownHeightAdapter<T extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<T> {

	public abstract int getItemHeight(final int position);
}
