/*
 * A vertical row that adds a title TextView as its first child, ahead of the children inflated
 * from its layout, and recolors that title to show an error. The title's default text color is
 * captured at construction, so clearing the error restores it.
 */
package ru.pelraro.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import ru.pelraro.Authenticator.R;

/**
 * A titled row of a registration form that holds the field views of its layout. The title comes
 * from the labelText attribute; an error marks the title.
 */
public class RegView extends LinearLayout implements RegViewInterface {
    private final TextView title;
    private final int normalTitleColor;
    private boolean hasError;

    public RegView(Context context) {
        this(context, null);
    }

    public RegView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        title = new TextView(context);
        addView(title);
        // This is read before any error is set, so it holds the default color that setError(false)
        // returns to.
        normalTitleColor = title.getCurrentTextColor();
        // Without attributes, as with the one-argument constructor, the title stays empty until
        // setTitleText is called.
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RegView);
            try {
                title.setText(a.getString(R.styleable.RegView_labelText));
            } finally {
                a.recycle();
            }
        }
    }

    public void setTitleText(String text) {
        title.setText(text);
    }

    @Override
    public String getTitleText() {
        return String.valueOf(title.getText());
    }

    @Override
    public void setError(boolean hasError) {
        this.hasError = hasError;
        title.setTextColor(hasError ? 0xFFE64646 : normalTitleColor);
    }

    public boolean hasError() {
        return hasError;
    }
}
