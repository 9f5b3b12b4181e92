/*
 * Text view for mail rows, switched through setIsNew, whose highlighted look can change without
 * its height changing. init reads from the MailItemTextView styleable which highlight state
 * onMeasure measures in.
 */
package ru.pelraro.ui.fragments.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.my.mail.R;
import ru.pelraro.uikit.view.HighlightedTextView;

public class MailItemTextView extends HighlightedTextView {
	/**
	 * -1 marks that no height spec has been measured yet, so the first pass takes the measuring
	 * branch.
	 */
	private int lastMeasureSpec = -1;
	private int measuredHeight;
	private boolean bold;
	
	public MailItemTextView(Context context) {
		this(context, null);
	}
	
	public MailItemTextView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public MailItemTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void init(Context context, AttributeSet attrs) {
		super.init(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MailItemTextView);
		if (a != null) {
            // Index 0 of the MailItemTextView styleable; when it is absent, measuring happens in
            // the highlighted state.
            bold = a.getBoolean(0, true);
            a.recycle();
		}
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Measures once per height spec with the styled bold typeface, so the row height does not
		// change as the bold state toggles. The current bold (highlighted) state is restored afterwards.
		if (lastMeasureSpec != heightMeasureSpec) {
			boolean currentBold = isHighlighted();
			setHighlighted(bold);
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			lastMeasureSpec = heightMeasureSpec;
			measuredHeight = getMeasuredHeight();
			setHighlighted(currentBold);
		}

		// The cache is keyed on the height spec only, so a new width spec alone reuses the old
		// height; e.g. a cached 48 px becomes EXACTLY 48 whatever height the parent offers.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(measuredHeight, MeasureSpec.EXACTLY));
	}
	
	public void setIsNew(boolean isNew) {
		setHighlighted(isNew);
	}
}
