/*
 * Shows a loaded thumbnail bitmap in an attachment view holder, cross-fading from any drawable
 * already there, then sizes the holder's container from the bitmap or from the view's matrix. The
 * holder is held only weakly, so a late result for a collected holder is dropped. The inherited
 * loadStrategy is told of success or failure in either case. The container width is clamped
 * between configured limits, and its height is fixed at the attachment height.
 */
package ru.pelraro.ui.fragments.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.view.View;
import android.widget.RelativeLayout;

import com.bumptech.glide.request.transition.Transition;
import com.my.mail.R;

import java.lang.ref.WeakReference;

import ru.pelraro.analytics.MailAppAnalytics;
import ru.pelraro.imageloader.BaseBitmapDownloadedCallback;
import ru.pelraro.ui.fragments.view.AutoRotateImageView;
import ru.pelraro.util.log.Log;

public class ThumbnailLoadedListener extends BaseBitmapDownloadedCallback {
    private static final Log LOG = Log.getLog("ThumbnailLoadedListener");
    /**
     * Weak, so a pending load does not keep the holder and its views alive; it is read back and
     * null-checked in onResourceReady.
     */
    private final WeakReference holderRef;
    private final int minWidth;
    private final int maxWidth;
    private final int maxHeight;

    public ThumbnailLoadedListener(Context context, AttachViewBinder.AttachViewHolder holder, MailAppAnalytics analytics, AttachLocation attachLocation) {
        super(holder.thumbnail);
        // Pixel limits are read once from resources; clampWidth and applyLayoutParams rely on
        // them.
        this.minWidth = context.getResources().getDimensionPixelOffset(R.dimen.attachment_min_width);
        this.maxWidth = context.getResources().getDimensionPixelOffset(R.dimen.attachment_max_width);
        this.maxHeight = context.getResources().getDimensionPixelOffset(R.dimen.attachment_height);
        holderRef = new WeakReference(holder);
    }

    /**
     * When the image is taller than maxHeight, scales the width by maxHeight/height to keep the
     * aspect ratio, then clamps it into [minWidth, maxWidth]. With minWidth 60, maxWidth 240 and
     * maxHeight 120, a 900x300 image scales to 360 and drops to 240, while a 90x300 image scales
     * to 36 and rises to 60.
     */
    private int clampWidth(float width, float height) {
        if (height > maxHeight) {
            width = Math.round(width * (maxHeight / height));
        }
        float clampedInMin = Math.max(minWidth, width);
        return Math.round(Math.min(maxWidth, clampedInMin));
    }

    private int widthForBitmap(Bitmap bitmap) {
        return clampWidth(bitmap.getWidth(), bitmap.getHeight());
    }

    /**
     * Passes the matrix's X and Y translation entries to clampWidth as the width and height.
     */
    private int widthForMatrix(Matrix matrix) {
        float[] values = new float[9];
        matrix.getValues(values);
        return clampWidth(values[Matrix.MTRANS_X], values[Matrix.MTRANS_Y]);
    }

    private void applyLayoutParams(AutoRotateImageView image, Bitmap bitmap, View internalContainer) {
        int width;
        // An unrotated image is sized from the bitmap itself, and a rotated one from the view's
        // current image matrix.
        if (image.getRotateAngle() == 0) {
            width = widthForBitmap(bitmap);
        } else {
            width = widthForMatrix(image.getImageMatrix());
        }
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) width, maxHeight);
        internalContainer.setLayoutParams(params);
    }

    @Override
    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
        final AttachViewBinder.AttachViewHolder viewHolder = (AttachViewBinder.AttachViewHolder) holderRef.get();
        if (viewHolder != null) {
            final BitmapDrawable drawable = new BitmapDrawable(viewHolder.thumbnail.getResources(), resource);
            LOG.d("holder.mThumbnail.getDrawable() = " + viewHolder.thumbnail.getDrawable() + " bitmap = " + resource);
            if (viewHolder.thumbnail.getDrawable() != null) {
                final TransitionDrawable td = new TransitionDrawable(new Drawable[]{viewHolder.thumbnail.getDrawable(), drawable});
                td.setCrossFadeEnabled(true);
                viewHolder.thumbnail.setImageDrawable(td);
                // Runs a 200 ms cross-fade from the old drawable to the new bitmap.
                td.startTransition(200);
            } else {
                viewHolder.thumbnail.setImageDrawable(drawable);
            }
            viewHolder.thumbnail.setBackgroundResource(R.drawable.preview_animation);
            viewHolder.icon.setImageDrawable(null);
            applyLayoutParams(viewHolder.thumbnail, resource, viewHolder.internalContainer);
        }
        // Runs even when the holder is gone, so the strategy hears of every finished load.
        ThumbnailLoadedListener.this.loadStrategy.onResourceReady();
    }

    @Override
    public void onLoadFailed(Drawable errorDrawable) {
        ThumbnailLoadedListener.this.loadStrategy.onLoadFailed();
    }
}
