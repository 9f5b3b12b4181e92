/*
 * List adapter for category choices that draws every section header as the same plain divider and
 * disables items that are highlighted. Headers are a fixed-height frame holding a one-dp line
 * centred vertically, built once and then reused through convertView. Item enabling combines the
 * parent's own rule with the highlight flag of each item's SelectCategoryPresenter.View.ViewModel.
 */
package ru.pelraro.ui.fragments.mailbox.category;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;

import ru.pelraro.ui.R;
import ru.pelraro.ui.fragments.adapter.SectionedListAdapter;
import ru.pelraro.utils.ViewUtils;

public class CategoriesSectionedAdapter extends SectionedListAdapter {

    public CategoriesSectionedAdapter(Context context) {
        super(context);
    }

    /**
     * The outer frame's height, 15 dp, sets the spacing around the divider; the 1 dp inner line
     * sits in its vertical centre because of CENTER_VERTICAL gravity.
     */
    private View createDividerView(ViewGroup parent) {
        final Context context = parent.getContext();
        FrameLayout layout = new FrameLayout(context);
        final int dividerOffset = ViewUtils.dpToPx(15, context);
        layout.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dividerOffset));
        View divider = new View(context);
        divider.setBackgroundColor(context.getResources().getColor(R.color.divider_primary));
        int height = ViewUtils.dpToPx(1, context);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        params.gravity = Gravity.CENTER_VERTICAL;
        layout.addView(divider, params);
        return layout;
    }

    @Override
    protected View getSectionHeaderView(String section, int sectionPosition, View convertView, ViewGroup parentView) {
        if (convertView == null) {
            return createDividerView(parentView);
        }
        return convertView;
    }

    @Override
    public boolean isEnabled(int i) {
        // The cast runs only when super.isEnabled is true, thanks to short-circuit evaluation, so
        // positions the parent already rejects never need to hold a ViewModel; any position it
        // accepts must, or the cast throws.
        return super.isEnabled(i) && !((SelectCategoryPresenter.View.ViewModel) getItem(i)).isHighlighted();
    }
}
