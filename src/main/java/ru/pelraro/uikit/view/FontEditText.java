package ru.pelraro.uikit.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * EditText that keeps the typeface it was inflated with: changing the transformation method resets
 * it, and {@link #refreshFont()} puts it back.
 */
public class FontEditText extends AppCompatEditText {

    private final Typeface font;

    public FontEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        font = getTypeface();
    }

    public void refreshFont() {
        setTypeface(font);
    }
}
