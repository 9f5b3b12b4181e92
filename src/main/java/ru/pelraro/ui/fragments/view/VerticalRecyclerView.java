/*
 * Provides a RecyclerView locked to a vertical LinearLayoutManager whose adapter must be a
 * KnownHeightAdapter. With each item's height known, getAbsoluteScrollY adds up the heights of
 * items above the first visible one, then adds the part of that item scrolled above the top edge.
 */
package ru.pelraro.ui.fragments.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ru.pelraro.ui.fragments.utils.KnownHeightAdapter;

public class VerticalRecyclerView extends RecyclerView {

    private LinearLayoutManager layoutManager;
    /**
     * Refers to the same object as the adapter set on the view, or is null when no adapter is set.
     */
    private KnownHeightAdapter heightAdapter;

    public VerticalRecyclerView(Context context) {
        super(context);
        initLayoutManager();
    }


    public VerticalRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayoutManager();
    }

    public VerticalRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayoutManager();
    }

    private int sumHeightsBefore(int position) {
        int sum = 0;
        // Sums the heights for positions 0 through position minus 1, so the cost grows with the
        // position.
        for (int i = 0; i < position; ++i) {
            sum += heightAdapter.getItemHeight(i);
        }
        return sum;
    }

    private void initLayoutManager() {
        layoutManager = new LinearLayoutManager(getContext());
        // Calls super directly because the overridden setLayoutManager always throws. A
        // layoutManager attribute in XML would reach that override from inside the parent
        // constructor.
        super.setLayoutManager(layoutManager);
    }

    /**
     * calculating scroll is not possible without item heights
     *
     * @return calculated scroll height
     */
    public int getAbsoluteScrollY() {
        // Returns 0 when there is no adapter or while no children are attached.
        if (heightAdapter == null || layoutManager == null || layoutManager.getChildCount() <= 0) {
            return 0;
        }
        int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
        int sumHeightsBefore = sumHeightsBefore(firstVisibleItemPosition);
        View firstVisibleItemView = layoutManager.findViewByPosition(firstVisibleItemPosition);
        // The top is negative when the item is partly scrolled off, so subtracting it adds the
        // hidden part. Example: with heights 100, 120 and 80, position 2 first visible and its top
        // at -30, the result is 220 - (-30) = 250. The result is correct only when getItemHeight
        // matches the laid-out heights.
        return sumHeightsBefore - firstVisibleItemView.getTop();
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // A null adapter is accepted and clears heightAdapter, so getAbsoluteScrollY returns 0
        // afterwards; any adapter that is not a KnownHeightAdapter throws.
        if (adapter != null && !(adapter instanceof KnownHeightAdapter)) {
            throw new RuntimeException("Instance of KnownHeightAdapter should be used");
        }

        heightAdapter = (KnownHeightAdapter) adapter;
        super.setAdapter(adapter);
    }

    /**
     * LayoutManager is fixed in VerticalRecyclerView
     */
    @Override
    public void setLayoutManager(LayoutManager layout) {
        throw new RuntimeException("Layout manager for VerticalRecyclerView is fixed");
    }
}
