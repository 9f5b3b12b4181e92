// Stand-in for a forked material bottom-sheet behaviour that no registry serves (used by the backdrop).
// It hands the sheet work on to the served BottomSheetBehavior and adds only what the backdrop calls:
// an explicitly chosen nested-scrolling child that the sheet follows.
package com.google.android.material.bottomsheet;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import java.lang.ref.WeakReference;

public class CustomExpandingBottomSheet<V extends View> extends BottomSheetBehavior<V> {

    @Nullable
    private WeakReference<View> explicitScrollingChild;

    public CustomExpandingBottomSheet() {
        super();
    }

    public CustomExpandingBottomSheet(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /** Makes view the child whose nested scrolls move the sheet, in place of the one found by layout. */
    public void setNestedScrollingChild(@NonNull View view) {
        explicitScrollingChild = new WeakReference<>(view);
        nestedScrollingChildRef = explicitScrollingChild;
    }

    /** Drops the chosen child; the sheet goes back to the scrolling child it finds itself. */
    public void clearNestedScrollingChild() {
        explicitScrollingChild = null;
        nestedScrollingChildRef = null;
    }

    @Override
    public boolean onLayoutChild(@NonNull CoordinatorLayout parent, @NonNull V child, int layoutDirection) {
        boolean handled = super.onLayoutChild(parent, child, layoutDirection);
        // The served behaviour looks the scrolling child up again on each layout; a chosen one stays.
        if (explicitScrollingChild != null && explicitScrollingChild.get() != null) {
            nestedScrollingChildRef = explicitScrollingChild;
        }
        return handled;
    }
}
