/*
 * Holds a list's items in one ArrayList and passes every change to each registered adapter with
 * the matching RecyclerView notification: a whole-set change on replace, a range insert on append
 * and a range remove on clear. Adapters register through the package-private addObserver, which
 * ignores duplicates. getList hands out a read-only live view.
 */
package com.vk.lists;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Items of a list screen, kept apart from the adapter so a presenter can fill them; every change
 * is passed to the adapters observing it.
 */
public class ListDataSet<T> implements Clearable {

    private final ArrayList<T> items = new ArrayList<>();
    private final ArrayList<RecyclerView.Adapter<?>> observers = new ArrayList<>();

    public T getItemAt(int position) {
        return items.get(position);
    }

    public int size() {
        return items.size();
    }

    public List<T> getList() {
        return Collections.unmodifiableList(items);
    }

    public void setItems(List<? extends T> newItems) {
        items.clear();
        items.addAll(newItems);
        for (RecyclerView.Adapter<?> adapter : observers) {
            adapter.notifyDataSetChanged();
        }
    }

    public void appendItems(List<? extends T> newItems) {
        int start = items.size();
        items.addAll(newItems);
        for (RecyclerView.Adapter<?> adapter : observers) {
            // The inserted range starts at the old size: with 3 items and 2 appended, adapters
            // hear an insertion at position 3 with count 2.
            adapter.notifyItemRangeInserted(start, newItems.size());
        }
    }

    @Override
    public void clear() {
        // The count is captured before clearing so adapters learn how many rows went away.
        int count = items.size();
        items.clear();
        for (RecyclerView.Adapter<?> adapter : observers) {
            adapter.notifyItemRangeRemoved(0, count);
        }
    }

    void addObserver(RecyclerView.Adapter<?> adapter) {
        if (!observers.contains(adapter)) {
            observers.add(adapter);
        }
    }

    void removeObserver(RecyclerView.Adapter<?> adapter) {
        observers.remove(adapter);
    }
}
