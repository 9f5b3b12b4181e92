/*
 * Rounded bitmap drawable that places its bitmap with the platform Gravity.apply and gives the
 * view system an outline matching the drawn rounded area.
 */
package ru.pelraro.imageloader;

import android.graphics.Outline;
import android.graphics.Rect;
import android.view.Gravity;

public class AsyncRoundedBitmapDrawable21 extends RoundedBitmapDrawable {

    @Override // ru.pelraro.imageloader.RoundedBitmapDrawable
    void applyGravity(int gravity, int width, int height, Rect container, Rect outRect) {
        Gravity.apply(gravity, width, height, container, outRect, 0);
    }

    @Override // android.graphics.drawable.Drawable
    public void getOutline(Outline outline) {
        updateDstRect();
        // The destination rectangle is refreshed first so the outline follows the current bounds.
        outline.setRoundRect(dstRect, getCornerRadius());
    }
}
