/*
 * TextView whose typeface is loaded from asset fonts chosen by the textFont and hintFont enum
 * attributes and combined with android:textStyle. The constructor reads the attributes and applies
 * the text font. Later, onTextChanged switches to the hint font when a change inserts no
 * characters and back otherwise, but only if a hint font was set. font and hintFont hold bare file
 * names; setFontFromAsset adds the "fonts/" prefix. Optionally, the height follows line count
 * times line height.
 */
package ru.pelraro.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import ru.pelraro.ui.R;
import ru.pelraro.ui.utils.TypeFaceUtil;
import ru.pelraro.uikit.view.Fonts;

public class FontTextView extends TextView {

    protected String font = null;
    protected String hintFont = null;
    protected int textStyle = 0;
    private boolean useMultilineHeightComputing = false;

    public FontTextView(Context context) {
        this(context, null);
    }

    public FontTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public FontTextView(Context ctx, AttributeSet attrs, int defStyle) {
        super(ctx, attrs, defStyle);
        applyFontAttributes(attrs, defStyle);
    }

    public static String getFontFileName(Fonts font) {
        String result = null;
        if (font != null) {
            // Gives Fonts.getFont() plus ".ttf", or null for a null font.
            result = new StringBuffer().append(font.getFont()).append(".").append("ttf").toString();
        }
        return result;

    }

    public static String getFontFileNameAt(int enumOrdinal) {
        StringBuffer result = new StringBuffer();
        // Any ordinal outside 0..length-1, such as -1, falls back to Fonts.values()[1], so Fonts
        // needs at least two constants.
        if (enumOrdinal >= 0 && enumOrdinal < Fonts.values().length) {
            result.append(Fonts.values()[enumOrdinal].getFont()).append(".").append("ttf");
        } else {
            result.append(Fonts.values()[1].getFont()).append(".").append("ttf");
        }
        return result.toString();
    }

    private void setHintTypeFace(int count) {
        if (hintFont != null) {
            // count is lengthAfter, the number of characters that replaced a span, not the total
            // length: setText("") and a deletion both give 0.
            if (count == 0) {
                setFontFromAsset(hintFont, textStyle);
            } else {
                setFontFromAsset(font, textStyle);
            }
        }
    }

    public void applyFontAttributes(AttributeSet attrs, int defStyle) {
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.FontView, defStyle, 0);
        if (a != null) {
            // Get the text font if specified.
            int face = a.getInt(R.styleable.FontView_textFont, -1);
            if (face != -1) {
                // With no textFont, font stays null and applyFont asks for "fonts/null"; that load
                // fails and setTypeface gets a null typeface with the style.
                font = getFontFileNameAt(face);
            }

            face = a.getInt(R.styleable.FontView_hintFont, -1);
            if (face != -1) {
                hintFont = getFontFileNameAt(face);
            }

            a.recycle();
        }

        // android:textStyle is read separately, as bold and italic flags from index 0 of this
        // one-attribute array.
        a = getContext().obtainStyledAttributes(attrs, new int[]{android.R.attr.textStyle});
        if (a != null) {
            textStyle = a.getInt(0, 0);
            a.recycle();
        }

        applyFont();
    }

    protected void applyFont() {
        setFontFromAsset(font, textStyle);
    }

    protected void setFontFromAsset(String fontName, int style) {
        String font = "fonts/" + fontName;
        Typeface tf = TypeFaceUtil.getTypeface(getContext(), font);

        // The two-argument setTypeface fakes bold or italic when the loaded typeface lacks that
        // style.
        setTypeface(tf, style);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (useMultilineHeightComputing) {
            // Height becomes lines times line height, ignoring padding; 3 lines at 20 pixels give
            // 60.
            setHeight(getLineCount() * getLineHeight());
        }
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // The number of inserted characters decides between the hint font and the text font.
        setHintTypeFace(lengthAfter);
    }

    public void setFont(String font) {
        // Expects a bare file name like getFontFileName returns, not a "fonts/" path.
        this.font = font;
        applyFont();
    }

    public void setUseMultilineHeightComputing(boolean state) {
        // Applies from the next size change on.
        this.useMultilineHeightComputing = state;
    }
}
