/*
 * Shows page indicators for a ViewPager as a RecyclerView, with one item per page and the current
 * page's item in the selected state. setViewPager builds the adapter from the pager's page count.
 * It must run before any page change arrives, because onPageSelected uses the adapter. It does not
 * register this view on the pager, so the caller has to add it as the pager's
 * OnPageChangeListener.
 */
package ru.pelraro.ui.fragments.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.my.mail.R;

public class TutorialIndicatorView extends RecyclerView implements ViewPager.OnPageChangeListener {

    private IndicatorAdapter adapter;

    public TutorialIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // do nothing
    }

    @Override
    public void onPageSelected(int position) {
        // Stores the new position and rebinds every item, so the previous item loses the selected
        // state and the new one gains it.
        adapter.setSelectedPosition(position);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // do nothing
    }

    public void setViewPager(ViewPager viewPager) {
        // The page count is read once here, so the number of indicators stays the same if the
        // pager's adapter later holds more or fewer pages.
        adapter = new IndicatorAdapter(getContext(), viewPager.getAdapter().getCount());
        setAdapter(adapter);
    }

    private static class IndicatorAdapter extends RecyclerView.Adapter<ViewHolder> {

        private final LayoutInflater inflater;
        private final int itemCount;
        private int selectedPosition = 0;

        private IndicatorAdapter(Context context, int itemCount) {
            this.itemCount = itemCount;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(inflater.inflate(R.layout.tutorial_indicator_item, parent, false));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Only the item at selectedPosition is marked selected; the first position is 0 until
            // a page change arrives.
            holder.itemView.setSelected(position == selectedPosition);
        }

        public void setSelectedPosition(int selectedPosition) {
            this.selectedPosition = selectedPosition;
        }

        @Override
        public int getItemCount() {
            return itemCount;
        }
    }

    private static class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
