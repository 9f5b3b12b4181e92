/*
 * Adds a snippet row to ThreadItemView, with the snippet sharing its line with the base view's
 * counter. The snippet child is picked out by id in assignChildView, added to the views used for
 * line measuring, measured after the subject line as a flexible element next to the counter, and
 * laid out from the y position the base content layout returns.
 */
package ru.pelraro.ui.fragments.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.my.mail.R;

import java.util.List;

/**
 *         Thread item view with a snippet line
 */
public class SnippetThreadItemView extends ThreadItemView {

    private View snippetView;

    public SnippetThreadItemView(Context context) {
        this(context, null);
    }

    public SnippetThreadItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SnippetThreadItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void assignChildView(View child) {
        if (child.getId() == R.id.snippet) {
            snippetView = child;
        } else {
            super.assignChildView(child);
        }
    }

    @Override
    protected List<View> getViewsForLinesMeasure() {
        List<View> list = super.getViewsForLinesMeasure();
        list.add(snippetView);
        return list;
    }

    @Override
    protected int layoutContent(int contentWidth, int viewHeight) {
        int y = super.layoutContent(contentWidth, viewHeight);
        // Passes getCounter() as well, so the counter is laid out in the same row as the snippet,
        // matching the line measured in measureSubjectLine.
        y = layoutRow(contentWidth, y, 0, snippetView, getCounter());
        return y;
    }

    @Override
    protected void measureSubjectLine(int contentWidth) {
        super.measureSubjectLine(contentWidth);
        measureLine(contentWidth, AbstractMailsItemView.ViewLine.of(
                AbstractMailsItemView.LineElement.of(snippetView).setFlexible(),
                AbstractMailsItemView.LineElement.of(getCounter())
        ));
    }
}
