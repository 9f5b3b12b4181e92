package ru.pelraro.ui.fragments.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * Turns a background picture into a drawable of a given size: the picture is scaled uniformly
 * until it covers the whole area and centered, the overflow is cut off.
 */
public class ScalableBackgroundDrawable {

    private final Context context;
    private final Bitmap bitmap;

    private ScalableBackgroundDrawable(Context context, Bitmap bitmap) {
        this.context = context;
        this.bitmap = bitmap;
    }

    public static ScalableBackgroundDrawable from(Context context, Bitmap bitmap) {
        return new ScalableBackgroundDrawable(context, bitmap);
    }

    /**
     * Height comes first, then width, both in pixels.
     */
    public Drawable fitTo(int height, int width) {
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        float scale = Math.max((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        matrix.postTranslate((width - bitmap.getWidth() * scale) / 2f, (height - bitmap.getHeight() * scale) / 2f);
        new Canvas(result).drawBitmap(bitmap, matrix, new Paint(Paint.FILTER_BITMAP_FLAG));
        return new BitmapDrawable(context.getResources(), result);
    }
}
