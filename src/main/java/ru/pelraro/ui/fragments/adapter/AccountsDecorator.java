/*
 * Item decoration that centres a horizontal row of account avatars. On each offset query it
 * recomputes spacing from the parent's measured width, the adapter's item count and an avatar
 * size. That size is picked by comparing the count with an integer resource limit. The first and
 * last items get the outer edge offsets, and every inner gap is split evenly between its two
 * neighbours.
 */
package ru.pelraro.ui.fragments.adapter;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.my.mail.R;

public class AccountsDecorator extends RecyclerView.ItemDecoration {

    private int edgeLeftOffset = -1;
    private int leftSpacing = -1;
    private int rightSpacing = -1;
    private int edgeRightOffset = -1;

    private int getAdapterItemCount(RecyclerView parent) {
        return parent.getAdapter().getItemCount();
    }

    private int getAvatarSize(RecyclerView parent) {
        // A count equal to the limit gives the limit size, a lower count the default size, and a
        // higher count the overscroll size.
        if (getAdapterItemCount(parent) == parent.getResources().getInteger(R.integer.account_avatar_overscroll_limit)) {
            return parent.getResources().getDimensionPixelSize(R.dimen.account_avatar_size_limit);
        } else if (getAdapterItemCount(parent) < parent.getResources().getInteger(R.integer.account_avatar_overscroll_limit)) {
            return parent.getResources().getDimensionPixelSize(R.dimen.account_avatar_size_default);
        } else if (getAdapterItemCount(parent) > parent.getResources().getInteger(R.integer.account_avatar_overscroll_limit)) {
            return parent.getResources().getDimensionPixelSize(R.dimen.account_avatar_size_overscroll);
        }
        return parent.getResources().getDimensionPixelSize(R.dimen.account_avatar_size_default);
    }

    private int getMinItemSize(RecyclerView parent) {
        return parent.getResources().getDimensionPixelSize(R.dimen.account_item_min_size);
    }

    private int getEdgeLeftOffset(RecyclerView parent) {
        return edgeLeftOffset;
    }

    private void updateOffsets(RecyclerView parent) {
        leftSpacing = parent.getContext().getResources().getDimensionPixelOffset(R.dimen.accounts_space);

        int itemCount = parent.getAdapter().getItemCount();
        // Example: width 1000, 3 items, avatar 100, spacing 40 gives 1000 - (300 + 80) = 620,
        // which is halved to 310 for each edge.
        int freeSpace = parent.getMeasuredWidth() - (itemCount * getAvatarSize(parent) + (Math.max(0, itemCount - 1) * leftSpacing));

        freeSpace = Math.max(0, freeSpace) / 2;
        edgeLeftOffset = freeSpace;
        // When the row doesn't fit (free space clamped to 0), the edge falls back to the minimum
        // item size dimension. Otherwise getEdgeLeftOffset returns the field just set, so the
        // halved free space stays.
        if (edgeLeftOffset == 0) {
            edgeLeftOffset = getMinItemSize(parent);
        } else {
            edgeLeftOffset = getEdgeLeftOffset(parent);
        }
        edgeRightOffset = edgeLeftOffset;
        // Each side of an inner gap gets half the spacing, so neighbours together keep the full
        // accounts_space; 40 becomes 20 on each side.
        rightSpacing = leftSpacing = (leftSpacing / 2);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Offsets are recomputed on every call rather than cached, so they follow the current
        // width and item count.
        updateOffsets(parent);
        int itemPosition = parent.getChildAdapterPosition(view);

        // With a single item it is both first and last, so it gets the edge offset on both sides.
        boolean firstInRow = itemPosition == 0;
        boolean lastInRow = itemPosition == parent.getAdapter().getItemCount() - 1;
        outRect.left = firstInRow ? edgeLeftOffset : leftSpacing;
        outRect.right = lastInRow ? edgeRightOffset : rightSpacing;
    }
}
