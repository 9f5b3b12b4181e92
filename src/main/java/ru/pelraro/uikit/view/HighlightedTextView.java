/*
 * Turns XML attributes into two typefaces and two styles, then keeps the text typeface and the
 * drawable state in step with one highlighted flag. init reads the attributes and loads each font
 * through TypeFaceUtil from the fonts folder. setHighlighted swaps the typeface and calls
 * refreshDrawableState, which makes onCreateDrawableState add the hightlighted state while the
 * flag is set.
 */
package ru.pelraro.uikit.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import ru.pelraro.ui.utils.TypeFaceUtil;
import ru.pelraro.ui.view.FontTextView;
import ru.pelraro.uikit.R;

/**
 * A text view with a highlighted state: it then draws with the highlighted font and style and
 * reports the "hightlighted" drawable state. The text view counterpart of {@link HighlightedButton}.
 */
@SuppressLint("AppCompatCustomView")
public class HighlightedTextView extends TextView {

    private boolean highlighted;
    private Typeface textTypeface;
    private Typeface defaultTypeface;
    private int highlightedStyle;
    private int defaultStyle;

    public HighlightedTextView(Context context) {
        this(context, null);
    }

    public HighlightedTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HighlightedTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    public void init(Context context, AttributeSet attrs) {
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.HighlightedTextView);
        // An unset font attribute reads as -1, which loadTypeface turns into a null typeface;
        // textTypeface is used while highlighted and defaultTypeface otherwise.
        textTypeface = loadTypeface(attributes.getInt(R.styleable.HighlightedTextView_textFont, -1));
        defaultTypeface = loadTypeface(attributes.getInt(R.styleable.HighlightedTextView_defaultFont, -1));
        highlightedStyle = attributes.getInt(R.styleable.HighlightedTextView_highlightedTypeFaceStyle, Typeface.NORMAL);
        defaultStyle = attributes.getInt(R.styleable.HighlightedTextView_defaultTypeFaceStyle, Typeface.NORMAL);
        boolean initialHighlighted = attributes.getBoolean(R.styleable.HighlightedTextView_hightlighted, false);
        // The flag starts as the opposite of the attribute so that the next setHighlighted call
        // passes its change check and applies typeface, style and drawable state at once; for
        // example, attribute false sets true here, then setHighlighted(false) applies
        // defaultTypeface with defaultStyle.
        highlighted = !initialHighlighted;
        setHighlighted(initialHighlighted);
        // Every value is already copied into fields, so the TypedArray can be given back here.
        attributes.recycle();
    }

    private Typeface loadTypeface(int font) {
        // The attribute value is a font index that FontTextView.getFontFileNameAt maps to a file
        // name under fonts/.
        return font != -1 ? TypeFaceUtil.getTypeface(getContext(), "fonts/" + FontTextView.getFontFileNameAt(font)) : null;
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        // One extra slot is requested so the single highlighted state merged below fits in the
        // array.
        int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (highlighted) {
            mergeDrawableStates(drawableState, new int[]{R.attr.hightlighted});
        }
        return drawableState;
    }

    public boolean isHighlighted() {
        return highlighted;
    }

    public void setHighlighted(boolean highlight) {
        // An unchanged value does nothing, which saves a typeface reset and a drawable state
        // refresh.
        if (highlighted != highlight) {
            highlighted = highlight;
            if (highlight) {
                setTypeface(textTypeface, highlightedStyle);
            } else {
                setTypeface(defaultTypeface, defaultStyle);
            }
            refreshDrawableState();
        }
    }
}
