/*
 * Concatenates child adapters into one list. A global position is mapped to a child by subtracting
 * the item counts of the earlier children in turn. The view type is the child's index in the list,
 * and onCreateViewHolder passes creation to that child with type 0. Children are only appended,
 * and each addition refreshes the whole list.
 */
package ru.pelraro.ui.fragments.utils;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class SectionedRecyclerViewAdapter extends KnownHeightAdapter<RecyclerView.ViewHolder> {
	private List<KnownHeightAdapter> adapters = new ArrayList<>();

	@Override
	public int getItemHeight(int i) {
		for (int j = 0; j < adapters.size(); j++) {
			if (i < adapters.get(j).getItemCount()) {
				return adapters.get(j).getItemHeight(i);
			}
			// Example with children of 2 and 3 items and position 3: 3 is not below 2, so 2 is
			// subtracted; 1 is below 3, so child 1 at local position 1 answers.
			i -= adapters.get(j).getItemCount();
		}
		// Reached only for a position at or past the total item count.
		throw new RuntimeException("Should not reach here");
	}

	public void addAdapter(KnownHeightAdapter knownHeightAdapter) {
		adapters.add(knownHeightAdapter);
		notifyDataSetChanged();
	}

	@Override
	public int getItemCount() {
		int count = 0;

		for (final RecyclerView.Adapter adapter : adapters) {
			count += adapter.getItemCount();
		}

		return count;
	}

	@Override
	public int getItemViewType(int i) {
		for (int j = 0; j < adapters.size(); j++) {
			if (i < adapters.get(j).getItemCount()) {
				return j;
			}
			i -= adapters.get(j).getItemCount();
		}
		throw new RuntimeException("Should not reach here");
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewholder, int i) {
		for (final RecyclerView.Adapter adapter : adapters) {
			if (i < adapter.getItemCount()) {
				// Binds with the child-local position, using the same subtraction as
				// getItemHeight.
				adapter.onBindViewHolder(viewholder, i);
				return;
			}
			i -= adapter.getItemCount();
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewgroup, int i) {
		// The type received here is the child index from getItemViewType. The child is asked with
		// type 0.
		return adapters.get(i).onCreateViewHolder(viewgroup, 0);
	}
}
