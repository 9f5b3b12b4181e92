/*
 * Sizes itself by its width and a nominator:denominator ratio, giving children an exact box of
 * that shape. The ratio starts as Proportion's square value and may be replaced by an "int:int"
 * string read from the XML attributes in the attribute-taking constructors.
 */
package ru.pelraro.ui.fragments.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.UnknownFormatConversionException;

import ru.pelraro.ui.R;

public class ProportionalFrameLayout extends FrameLayout {

    private Proportion proportion = Proportion.Companion.getSquare();

    /**
     * Built in code without attributes, so the square default is kept.
     */
    public ProportionalFrameLayout(@NonNull Context context) {
        super(context);
    }

    public ProportionalFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs);
    }

    public ProportionalFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int width = MeasureSpec.getSize(widthMeasureSpec);
        // Height is denominator * width / nominator in integer math, e.g. "16:9" with width 1080
        // gives 9720 / 16 = 607. A zero nominator throws ArithmeticException.
        final int height = proportion.getDenominator() * width / proportion.getNominator();
        setMeasuredDimension(width, height);
        int childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        // Both specs are EXACTLY, so FrameLayout measures itself and its children to exactly this
        // size.
        super.onMeasure(childWidthMeasureSpec, childHeightMeasureSpec);
    }

    private void readAttributes(AttributeSet attributeSet) {
        if (attributeSet == null) {
            return;
        }

        TypedArray attr = getContext().obtainStyledAttributes(attributeSet, R.styleable.ProportionalImageView, 0, 0);
        parseProportion(attr.getString(1));
        // The TypedArray has to be recycled once the string has been read.
        attr.recycle();
    }

    private void parseProportion(String proportion) {
        // A missing or empty value keeps the current proportion.
        if (!TextUtils.isEmpty(proportion)) {
            String[] nominatorAndDenominator = proportion.split(":");
            // The value needs exactly one colon with text on both sides: "4:3:2" and "4:" both
            // throw here, and a part that is not an integer throws NumberFormatException from
            // parseInt.
            if (nominatorAndDenominator.length != 2) {
                throw new UnknownFormatConversionException("Proportion must be in the following format -> int:int");
            }
            this.proportion = new Proportion(Integer.parseInt(nominatorAndDenominator[0]), Integer.parseInt(nominatorAndDenominator[1]));
        }
    }

}
