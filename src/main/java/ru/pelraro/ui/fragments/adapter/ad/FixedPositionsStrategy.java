/*
 * Implements Strategy over a fixed item list and a position, always reporting itself enabled and
 * allowing swaps only when moving from position 0.
 */
package ru.pelraro.ui.fragments.adapter.ad;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import ru.pelraro.ui.fragments.adapter.Strategy;

public class FixedPositionsStrategy implements Strategy {
    private final boolean enabled;
    private final List items;
    private final int position;

    public FixedPositionsStrategy(int position, List items) {
        this.position = position;
        this.items = items;
        this.enabled = false;
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public boolean canSwap(int fromPos, int toPos) {
        return fromPos == 0;
    }

    /**
     * Trims the list to the adapter's item count: with 5 items and 3 adapter rows, it returns a
     * subList view of the first 3.
     */
    @Override
    public List collectItems(RecyclerView.Adapter adapter) {
        if (this.items.size() > adapter.getItemCount()) {
            return this.items.subList(0, adapter.getItemCount());
        }
        return this.items;
    }

    @Override
    public boolean isEmpty() {
        return this.enabled;
    }

    /**
     * Returns the position given at construction, not the item count.
     */
    @Override
    public int getCount() {
        return this.position;
    }

    public FixedPositionsStrategy(int position, List items, boolean enabled) {
        this.position = position;
        this.items = items;
        this.enabled = enabled;
    }
}
