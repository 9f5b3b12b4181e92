/*
 * Image callback that switches a companion TextView according to the outcome: hidden when the
 * bitmap arrives, visible when the load fails. The text view is held through a weak reference, so
 * a pending load does not keep it in memory; once it is collected, the toggling is skipped.
 */
package ru.pelraro.imageloader;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.request.transition.Transition;

import java.lang.ref.WeakReference;

public class BigBannerImageDownloadedCallback extends BaseBitmapDownloadedCallback {

    private WeakReference<TextView> textViewRef;

    public BigBannerImageDownloadedCallback(ImageView imageView, TextView textView) {
        super(imageView);
        textViewRef = new WeakReference<>(textView);
    }

    @Override
    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
        TextView textView = textViewRef.get();
        if (textView != null) {
            textView.setVisibility(View.GONE);
        }
        // The superclass then notifies the strategy and puts the bitmap on the view.
        super.onResourceReady(resource, transition);
    }

    @Override
    public void onLoadFailed(Drawable errorDrawable) {
        TextView textView = textViewRef.get();
        if (textView != null) {
            textView.setVisibility(View.VISIBLE);
        }
        // Failure clears the image and reports to the strategy directly instead of calling
        // super.onLoadFailed, so no delegate or default failure handling runs.
        getView().setImageDrawable(null);
        loadStrategy.onLoadFailed();
    }
}
