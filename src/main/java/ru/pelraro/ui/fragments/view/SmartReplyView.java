/*
 * RecyclerView that, after measuring, switches to a vertical LinearLayoutManager the first time
 * its content is wider than its measured width, so items that overflow horizontally are stacked
 * instead.
 */
package ru.pelraro.ui.fragments.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class SmartReplyView extends RecyclerView {

    /**
     * 0 until the switch happens, then 1; it is never reset, so the layout manager is replaced at
     * most once per instance.
     */
    private int layoutManagerSwitched = 0;

    public SmartReplyView(Context context) {
        super(context);
    }

    public SmartReplyView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SmartReplyView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private boolean isContentWiderThanView() {
        return computeHorizontalScrollRange() > getMeasuredWidth();
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, heightSpec);
        if (layoutManagerSwitched == 0 && isContentWiderThanView()) {
            layoutManagerSwitched = 1;
            this.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        }
    }
}
