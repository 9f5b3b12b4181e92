/*
 * Snaps a linear list the way LinearSnapHelper does, except when either end of the list is fully
 * visible.
 */
package ru.pelraro.ui.fragments.adapter;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

public class SnappyRecyclerHelper extends LinearSnapHelper {
    private final AccountsAdapter adapter;
    private final LinearLayoutManager layoutManager;

    public SnappyRecyclerHelper(LinearLayoutManager layoutManager, AccountsAdapter adapter) {
        this.layoutManager = layoutManager;
        this.adapter = adapter;
    }

    @Override
    public int[] calculateDistanceToFinalSnap(RecyclerView.LayoutManager layoutManager, View targetView) {
        // Visibility is read from the stored layout manager, not the parameter. With 10 items, a
        // fully visible item 0 or item 9 returns {0, 0}, so no snap scroll happens.
        boolean firstItemIsFirstSelected = this.layoutManager.findFirstCompletelyVisibleItemPosition() == 0;
        boolean lastItemIsLastElement = this.layoutManager.findLastCompletelyVisibleItemPosition() == adapter.getItemCount() - 1;
        return firstItemIsFirstSelected || lastItemIsLastElement ? new int[]{0, 0} : super.calculateDistanceToFinalSnap(layoutManager, targetView);
    }
}
