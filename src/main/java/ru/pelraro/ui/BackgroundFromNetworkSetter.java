/*
 * Fills an ImageView with the screen background. When the is_picture_on_background resource flag
 * is false, a gradient is shown at once. Otherwise a cached picture is scaled to the screen and
 * shown without animation. If nothing is cached, the picture is requested from MailResources and
 * faded in over the placeholder colour when the observer reports it. The observer then unregisters
 * itself, so each request delivers at most one picture. The view is held weakly, so a setter
 * outliving its screen does not keep the view alive, and a late load is simply dropped.
 */
package ru.pelraro.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.my.mail.R;

import java.lang.ref.WeakReference;

import ru.pelraro.data.cache.MailResources;
import ru.pelraro.ui.auth.universal.authDesign.LeelooScreenBackground;
import ru.pelraro.ui.fragments.view.ScalableBackgroundDrawable;
import ru.pelraro.uikit.drawable.GradientBackground;

/**
 * Ставит фоновое изображение в ImageView: закэшированное или загружаемое из сети, либо градиент.
 *
 * @see MailResources
 * @see ScalableBackgroundDrawable
 */
public class BackgroundFromNetworkSetter {
    /**
     * A colour resource id, resolved through ContextCompat only when the animated path builds its
     * start frame.
     */
    private final int placeholderColor;
    private final WeakReference<ImageView> viewRef;
    private final MailResources resources;
    /**
     * Always the application context, because create converts it before calling the constructor.
     */
    private final Context context;

    private BackgroundFromNetworkSetter(Context context, ImageView imageView, int placeholderColor) {
        this.placeholderColor = placeholderColor;
        viewRef = new WeakReference<>(imageView);
        // The application's Resources must be a MailResources, or this cast throws
        // ClassCastException.
        resources = (MailResources) context.getApplicationContext().getResources();
        this.context = context;
    }

    private Drawable scaleToScreen(Bitmap bitmap) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // Passes the display height first and the width second, matching the order that fitTo
        // takes.
        return ScalableBackgroundDrawable.from(context, bitmap).fitTo(displayMetrics.heightPixels, displayMetrics.widthPixels);
    }

    private boolean tryApplyCachedPicture() {
        BitmapDrawable drawable = resources.getCachedDrawable(R.drawable.picture_background);
        if (drawable != null) {
            showDrawable(scaleToScreen(drawable.getBitmap()), false);
            return true;
        }

        return false;
    }

    private class BackgroundLoadingObserver implements MailResources.DrawableLoadingObserver {

        @Override
        public void onDrawableLoaded(BitmapDrawable pictureDrawable) {
            Drawable scalableDrawable = scaleToScreen(pictureDrawable.getBitmap());
            showDrawable(scalableDrawable, true);
            // Unregistering after the first delivery keeps later reloads from overwriting the view
            // and releases the observer.
            resources.unregisterObserver(R.drawable.picture_background, this);
        }
    }

    public static BackgroundFromNetworkSetter create(Context context, ImageView imageView, int placeholderColor) {
        return new BackgroundFromNetworkSetter(context.getApplicationContext(), imageView, placeholderColor);
    }

    private static boolean isPictureOnBackground(Context c) {
        return c.getResources().getBoolean(R.bool.is_picture_on_background);
    }

    public static void setupScreenBackground(Activity activity) {
        LeelooScreenBackground.setupActivity(activity);
    }

    public static void setupWindowBackground(Activity activity) {
        LeelooScreenBackground.applyWindowStyle(activity.getWindow(), activity);
    }

    private void showDrawable(Drawable drawable, boolean animated) {

        ImageView imageView = viewRef.get();
        // The view was collected because its screen is gone, so the drawable is discarded.
        if (imageView == null) return;

        if (animated) {
            Drawable initialDrawable = new ColorDrawable(ContextCompat.getColor(context, placeholderColor));
            // Cross-fades from the solid placeholder colour to the picture over 500 ms.
            TransitionDrawable transitionDrawable = new TransitionDrawable(new Drawable[]{ initialDrawable, drawable });
            imageView.setImageDrawable(transitionDrawable);
            transitionDrawable.startTransition(500);
        } else {
            imageView.setImageDrawable(drawable);
        }
    }

    /**
     * Этот вызов будет использовать:
     * 1. gradient drawable - если отключен флаг is_picture_on_background
     * 2. удаленный bitmap из Drawable Id R.drawable.picture_background, если включен флаг is_picture_on_background
     */
    public void apply() {

        if (isPictureOnBackground(context)) {
            // With no MailResources nothing is requested and the view keeps its current content; a
            // cache hit skips the network request.
            if (resources != null && !tryApplyCachedPicture()) {
                resources.requestDrawable(R.drawable.picture_background, new BackgroundLoadingObserver());
            }
        } else {
            Drawable gradientDrawable = new GradientBackground(context).createDrawable();
            showDrawable(gradientDrawable, false);
        }
    }
}
