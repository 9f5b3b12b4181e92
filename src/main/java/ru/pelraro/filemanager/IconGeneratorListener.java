/*
 * Puts a stateful check-mark drawable into an ImageView whenever the view's size changes. The
 * drawable tracks state_checked in onStateChange and redraws only when that state flips. Its draw
 * sizes the mark from the smaller side of its bounds and pins it to the top-right corner, 4 dp in,
 * using the screen density read in the constructor. A filled accent circle with a white check
 * shows checked; a white ring shows unchecked, only if drawUnchecked was set.
 */
package ru.pelraro.filemanager;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Draws the selection mark of a checkable thumbnail at the size the view gets: a filled circle
 * with a check when checked and, if drawUnchecked is set, an empty ring when not.
 */
public class IconGeneratorListener implements View.OnLayoutChangeListener {
    private static final int ACCENT = 0xFF168DE2;
    private static final int RING = 0xFFFFFFFF;

    private final float density;
    private final boolean drawUnchecked;

    public IconGeneratorListener(Context context, boolean drawUnchecked) {
        // Pixels per dp, used to turn the 4 dp inset and the 2 dp stroke into pixels.
        this.density = context.getResources().getDisplayMetrics().density;
        this.drawUnchecked = drawUnchecked;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
            int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Only a size change rebuilds the mark. For example, a move from (0,0,100,100) to
        // (10,10,110,110) keeps 100x100 and is skipped.
        if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) {
            generateIcon(v);
        }
    }

    /** Puts the mark into the view; a view that is not an ImageView is left as it is. */
    public void generateIcon(View view) {
        if (view instanceof ImageView) {
            ((ImageView) view).setImageDrawable(new CheckMarkDrawable());
        }
    }

    /**
     * Inner class, so it reads density and drawUnchecked from its listener.
     */
    private class CheckMarkDrawable extends Drawable {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private boolean checked;

        @Override
        public boolean isStateful() {
            // Stateful, so the ImageView passes its drawable state, including checked, to
            // onStateChange.
            return true;
        }

        @Override
        protected boolean onStateChange(@NonNull int[] state) {
            // Any state_checked entry in the array counts as checked; its absence counts as
            // unchecked.
            boolean nowChecked = false;
            for (int s : state) {
                if (s == android.R.attr.state_checked) {
                    nowChecked = true;
                }
            }
            // Returns true only when the flag flips, so the view redraws just then.
            if (nowChecked != checked) {
                checked = nowChecked;
                invalidateSelf();
                return true;
            }
            return false;
        }

        @Override
        public void draw(@NonNull Canvas canvas) {
            // Example: 200x150 bounds with density 2 give size 150 and radius 24. The centre then
            // sits 32 px left of the right edge and 32 px below the top.
            float size = Math.min(getBounds().width(), getBounds().height());
            float radius = size * 0.16f;
            float cx = getBounds().right - radius - 4 * density;
            float cy = getBounds().top + radius + 4 * density;
            if (checked) {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(ACCENT);
                canvas.drawCircle(cx, cy, radius, paint);
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(2 * density);
                paint.setColor(RING);
                // A new path on each draw. Its three points, scaled by the radius, run from left
                // of the centre down to a low point and then up to the right.
                Path check = new Path();
                check.moveTo(cx - radius * 0.45f, cy);
                check.lineTo(cx - radius * 0.1f, cy + radius * 0.35f);
                check.lineTo(cx + radius * 0.5f, cy - radius * 0.35f);
                canvas.drawPath(check, paint);
            } else if (drawUnchecked) {
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(2 * density);
                paint.setColor(RING);
                canvas.drawCircle(cx, cy, radius, paint);
            }
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(@Nullable ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            // Translucent, since only a corner of the bounds is painted.
            return PixelFormat.TRANSLUCENT;
        }
    }
}
