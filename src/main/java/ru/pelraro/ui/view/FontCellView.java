/*
 * CellView from the caldroid library that applies the textFont attribute through a static helper.
 * The helper works on any TextView and returns the asset path it used, or null when no font was
 * given.
 */
package ru.pelraro.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.roomorama.caldroid.CellView;

import ru.pelraro.ui.R;
import ru.pelraro.ui.utils.TypeFaceUtil;

public class FontCellView extends CellView {

    public FontCellView(Context context) {
        this(context, null);
    }

    public FontCellView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public FontCellView(Context ctx, AttributeSet attrs, int defStyle) {
        super(ctx, attrs, defStyle);

        applyFontAttributes(getContext(), this, attrs);
    }

    public static String applyFontAttributes(Context context, TextView textView, AttributeSet attrs) {
        // Defaults are resolved against editTextStyle, whatever defStyle the constructor received.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FontView, android.R.attr.editTextStyle, 0);
        if (a != null) {
            // Get the text font if specified.
            int face = a.getInt(R.styleable.FontView_textFont, -1);
            if (face != -1) {
                String fontName = "fonts/" + FontTextView.getFontFileNameAt(face);
                Typeface tf = TypeFaceUtil.getTypeface(context, fontName);
                textView.setTypeface(tf);
                // The array is recycled on both return paths.
                a.recycle();
                return fontName;
            }
            a.recycle();
        }
        return null;
    }
}
