/*
 * An adapter with exactly one item, whose view comes from createView. Binding does nothing because
 * that view carries no per-position data. Subclasses still supply getItemHeight.
 */
package ru.pelraro.ui.fragments.utils;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public abstract class StaticViewAdapter extends KnownHeightAdapter<RecyclerView.ViewHolder> {

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewholder, int i) {
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewgroup, int i) {
		// A fresh wrapper is created around whatever view the subclass builds.
		return new ViewHolder(createView(viewgroup));
	}

	protected abstract View createView(ViewGroup viewgroup);

	@Override
	public int getItemCount() {
		return 1;
	}

	public class ViewHolder extends RecyclerView.ViewHolder {

		public ViewHolder(View itemview) {
			super(itemview);
		}
	}
}
