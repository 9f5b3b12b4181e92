/*
 * Button whose typeface comes from the textFont enum attribute. The ordinal is mapped to a file
 * name by FontTextView.getFontFileNameAt and loaded from "fonts/" through the TypeFaceUtil cache.
 * Without the attribute, or with the one-argument constructor, the theme typeface is kept.
 */
package ru.pelraro.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.Button;

import ru.pelraro.ui.R;
import ru.pelraro.ui.utils.TypeFaceUtil;

public class FontButton extends Button {

    public FontButton(Context context) {
        super(context);
    }

    public FontButton(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.buttonStyle);
    }

    public FontButton(Context ctx, AttributeSet attrs, int defStyle) {
        super(ctx, attrs, defStyle);
        applyFontAttributes(attrs, defStyle);
    }

    public void applyFontAttributes(AttributeSet attrs, int defStyle) {
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.FontView, defStyle, 0);
        if (a != null) {
            // Get the text font if specified.
            int face = a.getInt(R.styleable.FontView_textFont, -1);
            if (face != -1) {
                // Out-of-range ordinals fall back to the Fonts entry at index 1; a failed load
                // passes null to setTypeface.
                Typeface tf = TypeFaceUtil.getTypeface(getContext(), "fonts/" + FontTextView.getFontFileNameAt(face));
                setTypeface(tf);
            }
            a.recycle();
        }
    }

}
