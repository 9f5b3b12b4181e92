/*
 * Caching variant of MailItemTextView. It measures in the styled highlight state, pins that height
 * per height spec, and ties into the base class's size cache, so one resetMeasurement clears both
 * caches.
 */
package ru.pelraro.ui.fragments.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import ru.pelraro.mailapp.R;

public class MeasuredMailItemTextView extends MeasuredHighlightedTextView {
	private int lastMeasureSpec = -1;
	private int measuredHeight;
	private boolean bold;
	
	public MeasuredMailItemTextView(Context context) {
		this(context, null);
	}
	
	public MeasuredMailItemTextView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public MeasuredMailItemTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void init(Context context, AttributeSet attrs) {
		super.init(context, attrs);
		// Reads index 0 of the MailItemTextView styleable through another R class, defaulting to
		// highlighted.
		TypedArray a = context.obtainStyledAttributes(attrs, com.my.mail.R.styleable.MailItemTextView);
		if (a != null) {
            bold = a.getBoolean(0, true);
            a.recycle();
		}
	}

    @Override
    protected void resetMeasurement() {
        // Setting lastMeasureSpec back to -1 makes the next onMeasure measure again in the styled
        // state.
        super.resetMeasurement();
        measuredHeight = 0;
        lastMeasureSpec = -1;
    }

    @Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Once the base class holds a cached size, both super.onMeasure calls return that size,
		// and the EXACTLY height built below has no effect until the next reset.
		if (lastMeasureSpec != heightMeasureSpec) {
			boolean currentBold = isHighlighted();
			setHighlighted(bold);
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			lastMeasureSpec = heightMeasureSpec;
			measuredHeight = getMeasuredHeight();
			setHighlighted(currentBold);
		}

		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(measuredHeight, MeasureSpec.EXACTLY));
	}
	
	public void setIsNew(boolean isNew) {
		setHighlighted(isNew);
	}
}
