/*
 * Extends the mail list row with a counter view that sits on the subject line. Children pass
 * through assignChildView, so the one with id counter is kept here and all others go to the parent
 * class. Measuring puts the subject and the counter on one row, with the subject taking whatever
 * width is left. onLayout then pins the counter to the right edge after the inherited layout has
 * run.
 */
package ru.pelraro.ui.fragments.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.my.mail.R;

public class ThreadItemView extends MailsItemView {

    private View counter;

    public ThreadItemView(Context context) {
        this(context, null);
    }

    public ThreadItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ThreadItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Marks this row and all its descendants as not important for accessibility, so
        // accessibility services skip the individual child views.
        setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
    }

    @Override
    protected void assignChildView(View view) {
        final int viewId = view.getId();
        if (viewId == R.id.counter) {
            counter = view;
        } else {
            super.assignChildView(view);
        }
    }

    public View getCounter() {
        return counter;
    }

    @Override
    protected int measureSubjectHeight(int widthMeasureSpec, int heightMeasureSpec) {
        return layoutRow(widthMeasureSpec, heightMeasureSpec, 0, getSubject(), counter);
    }

    @Override
    protected void addSubjectLine(int availableWidth) {
        // The subject is flexible, so it takes the width that remains once the counter has been
        // measured.
        measureLine(availableWidth, ViewLine.of(LineElement.of(getSubject()).setFlexible(), LineElement.of(counter)));
    }

    protected void layoutCounter() {
        // Right-aligns the counter inside the right padding: with width 400, paddingRight 16 and
        // counter width 40, it spans 344 to 384. The top comes from the counter's top margin
        // alone, and the cast requires its layout params to be MarginLayoutParams.
        final int right = getMeasuredWidth() - getPaddingRight();
        final int left = right - counter.getMeasuredWidth();
        final int top = ((ViewGroup.MarginLayoutParams) counter.getLayoutParams()).topMargin;
        final int bottom = top + counter.getMeasuredHeight();
        counter.layout(left, top, right, bottom);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Runs after the inherited layout, so the counter ends up at the position set here.
        layoutCounter();
    }
}
