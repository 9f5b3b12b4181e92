/*
 * Extends MailsItemView with one extra child, the view with id R.id.snippet, placed on its own row
 * below the base content. It hooks that child into each base step: capturing it in
 * assignChildView, adding it to the views used for line measuring, measuring it as a flexible line
 * after the subject line, and laying it out from the y position the base layout returns.
 */
package ru.pelraro.ui.fragments.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.my.mail.R;

import java.util.List;

public class SnippetMailsItemView extends MailsItemView {

    private View snippetView;

    public SnippetMailsItemView(Context context) {
        super(context);
    }

    public SnippetMailsItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SnippetMailsItemView(Context context, AttributeSet attrs, int defStyle) {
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

    public View getSnippet() {
        return snippetView;
    }

    @Override
    protected List<View> getViewsForLinesMeasure() {
        List<View> list = super.getViewsForLinesMeasure();
        // The list returned by the base class is extended in place and handed back.
        list.add(snippetView);
        return list;
    }

    @Override
    protected int layoutContent(int contentWidth, int viewHeight) {
        int y = super.layoutContent(contentWidth, viewHeight);
        y = layoutRow(contentWidth, y, 0, snippetView);
        return y;
    }

    @Override
    protected void measureSubjectLine(int contentWidth) {
        super.measureSubjectLine(contentWidth);
        measureLine(contentWidth, AbstractMailsItemView.ViewLine.of(
                AbstractMailsItemView.LineElement.of(snippetView).setFlexible()
        ));
    }
}
