/*
 * Draws a drawable in place of a run of text, sizing the span from the drawable's bounds. Both
 * getSize and draw go through resolveDrawable, which keeps the drawable behind a weak reference
 * and calls getPlaceholderDrawable again whenever that reference is empty or has been cleared.
 */
package github.ankushsachdeva.emojicon;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ReplacementSpan;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

public class PlaceholderDrawableSpan extends ReplacementSpan {
    private WeakReference drawableRef;
    private Drawable placeholderDrawable;
    /**
     * When this is 1, draw lifts the drawable by the font descent so it sits on the baseline; any
     * other value aligns it to the line bottom.
     */
    protected final int verticalAlign;

    public PlaceholderDrawableSpan() {
        this.verticalAlign = 0;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable d = resolveDrawable();
        canvas.save();
        // Places the drawable's bottom edge on the line bottom; for example, bottom 50 and a
        // bounds bottom of 30 give an offset of 20.
        int offset = bottom - d.getBounds().bottom;
        if (this.verticalAlign == 1) {
            offset -= paint.getFontMetricsInt().descent;
        }
        canvas.translate(x, (float) offset);
        d.draw(canvas);
        canvas.restore();
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Rect rect = resolveDrawable().getBounds();
        if (fm != null) {
            // Reserves the full drawable height above the baseline and nothing below it; for
            // example, bounds (0,0,40,30) set ascent and top to -30, and the span is 40 wide.
            int i = -rect.bottom;
            fm.ascent = i;
            fm.top = i;
            fm.bottom = 0;
            fm.descent = 0;
        }
        return rect.right;
    }

    private Drawable resolveDrawable() {
        Reference reference = this.drawableRef;
        Drawable d = reference != null ? (Drawable) reference.get() : null;
        if (d != null) {
            return d;
        }
        // Reached on first use or after the weakly held drawable was collected; the result is
        // wrapped in a new weak reference.
        d = getPlaceholderDrawable();
        this.drawableRef = new WeakReference(d);
        return d;
    }

    public Drawable getPlaceholderDrawable() {
        return this.placeholderDrawable;
    }
}
