/*
 * Declares a rule with a count, an emptiness check, item collection from an adapter and a swap
 * test; isEnabled defaults to false.
 */
package ru.pelraro.ui.fragments.adapter;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public interface Strategy {
    int getCount();

    default boolean isEnabled() { return false; }

    boolean isEmpty();

    List collectItems(RecyclerView.Adapter adapter);

    boolean canSwap(int firstSelectedPosition, int lastSelectedPosition);
}
