/*
 * Shows a single date as read-only text in the form "dd MMM yyyy" and checks it with a pluggable
 * validator. setDate updates the text and the accessibility description together. checkValue hands
 * the date's epoch milliseconds to the validator, which must be set before it is called.
 */
package ru.pelraro.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ContentInfo;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.GregorianCalendar;

import ru.pelraro.Authenticator.R;
import ru.pelraro.registration.ui.Checkable;
import ru.pelraro.registration.ui.ValueChecker;

public class DateEditor extends TextView implements Checkable<Long>{

	/**
	 * Starts at the current time, but no text is shown until setDate is called.
	 */
	private GregorianCalendar date = new GregorianCalendar();
	private ValueChecker valueChecker;

	public DateEditor(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	private String getBirthdayText() {
		// Formats with the default locale, which decides the month abbreviation.
		SimpleDateFormat formatter = new SimpleDateFormat("dd MMM yyyy");
		return formatter.format(date.getTime());
	}

    @Override
    public boolean checkValue() {
        return valueChecker.isValid(getContext(), date.getTimeInMillis());
    }
    
    public GregorianCalendar getDate() {
		// Returns the live instance, so changing it alters what checkValue sees without updating
		// the text.
		return date;
	}

	public void setDate(GregorianCalendar date) {
		this.date = date;
		String birthdayText = getBirthdayText();
		setText(birthdayText);
		setContentDescription(getContext().getString(R.string.accessibility_date_hint, birthdayText));
	}
	
	@Override
	public ContentInfo onReceiveContent(ContentInfo payload) {
		// Returning the whole payload means the view consumes none of the received content.
		return payload;
	}

	@Override
	public void setValueChecker(ValueChecker<Long> valueChecker) {
		this.valueChecker = valueChecker;
	}


}
