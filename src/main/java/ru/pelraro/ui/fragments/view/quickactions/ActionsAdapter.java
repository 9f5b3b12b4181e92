package ru.pelraro.ui.fragments.view.quickactions;

import android.view.View;

import androidx.annotation.NonNull;

import ru.pelraro.ui.quickactions.QuickActionInfo;

/**
 * The buttons that one swipe direction of a list item reveals: how many there are, how each is
 * bound to a pooled view, and the action behind each.
 */
public interface ActionsAdapter {

    int getCount();

    void bindView(View itemView, int position, boolean animatePositionChange);

    @NonNull
    QuickActionInfo getActionInfo(int index);

    /** Pool the button views are taken from and given back to. */
    @NonNull
    QuickActionsAdapter.QuickActionsRecycler getRecycler();

    default QuickActionsAdapter.QuickActionsRecycler getViewPool() {
        return getRecycler();
    }

    default QuickActionInfo getItem(int position) {
        return getActionInfo(position);
    }
}
