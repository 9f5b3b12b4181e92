/*
 * Builds the drawables that mark a grid cell as checked. createCheckDrawable draws a check
 * background and check mark into a bitmap of the given size at its bottom-right corner.
 * createSelectorDrawable puts a ripple over a state list that shows a border plus that check
 * bitmap when checked and a plain border otherwise. Both return null unless width and height are
 * positive, since Bitmap.createBitmap rejects sizes of zero or less.
 */
package ru.pelraro.filemanager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import ru.velvatra.R;

public class IconGenerator {

    private final Context context;
    private final int width;
    private final int height;

    public IconGenerator(Context context, int width, int height) {
        this.context = context;
        this.width = width;
        this.height = height;
    }

    /**
     * Layer order puts the checked border underneath and the check bitmap on top.
     */
    private Drawable createCheckedBackground() {
        Drawable border = ResourcesCompat.getDrawable(context.getResources(),
                R.drawable.gallery_browser_border_checked_bg, context.getTheme());
        Drawable bounds = createCheckDrawable();
        Drawable[] layers = new Drawable[2];
        layers[0] = border;
        layers[1] = bounds;
        return new LayerDrawable(layers);
    }

    /**
     * Draws the vector at its intrinsic size with its right and bottom edges offset pixels inside
     * the canvas. Example: width 200, height 200, intrinsic 48, offset 8 gives bounds (144, 144,
     * 192, 192).
     */
    private void drawCheckIcon(VectorDrawableCompat vectorDrawable, int offset, Canvas canvas) {
        vectorDrawable.setBounds(width - vectorDrawable.getIntrinsicWidth() - offset,
                height - vectorDrawable.getIntrinsicHeight() - offset,
                width - offset,
                height - offset);
        vectorDrawable.draw(canvas);
    }

    public Drawable createCheckDrawable() {
        if (width > 0 && height > 0) {
            VectorDrawableCompat bgDrawable = VectorDrawableCompat.create(context.getResources(),
                    R.drawable.ic_media_check_item_bg, context.getTheme());
            VectorDrawableCompat iconDrawable = VectorDrawableCompat.create(context.getResources(),
                    R.drawable.ic_media_check_item, context.getTheme());
            // ARGB_8888 keeps transparency, so everything outside the icon lets the view below
            // show through.
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            int offset = context.getResources().getDimensionPixelOffset(R.dimen.selected_thumbnail_offset);
            // The background is drawn first so the mark lands on top; either layer is skipped if
            // its vector could not be created.
            if (bgDrawable != null) {
                drawCheckIcon(bgDrawable, offset, canvas);
            }
            if (iconDrawable != null) {
                drawCheckIcon(iconDrawable, offset, canvas);
            }
            return new BitmapDrawable(context.getResources(), bitmap);
        }
        return null;
    }

    public Drawable createSelectorDrawable() {
        if (width > 0 && height > 0) {
            Drawable ripple = ContextCompat.getDrawable(context, R.drawable.gallery_browser_border_ripple);
            StateListDrawable selector = new StateListDrawable();
            // StateListDrawable uses the first state that matches, and the empty set matches every
            // state, so the checked state must be added before it.
            selector.addState(
                    new int[] {android.R.attr.state_checked},
                    createCheckedBackground());
            Drawable normal = ResourcesCompat.getDrawable(context.getResources(), R.drawable.gallery_browser_border_normal, context.getTheme());
            selector.addState(new int[] {}, normal);
            Drawable[] layers = new Drawable[2];
            layers[0] = ripple;
            layers[1] = selector;
            return new LayerDrawable(layers);
        }
        return null;
    }
}
