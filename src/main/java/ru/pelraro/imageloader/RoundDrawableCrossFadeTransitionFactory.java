/*
 * Glide transition factory that shows each loaded bitmap in an ImageView as a RoundDrawable. When
 * the view holds no round drawable yet, it cross-fades over 200 ms from the bitmap given at
 * construction to the loaded one. Views already showing a round drawable get a direct swap. One
 * transition instance is created lazily and shared by every build call.
 */
package ru.pelraro.imageloader;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.request.transition.TransitionFactory;

public class RoundDrawableCrossFadeTransitionFactory implements TransitionFactory<Bitmap>
{

    private Bitmap bitmap;
    private boolean crossFadeEnabled;
    private Transition transition;

    public RoundDrawableCrossFadeTransitionFactory(boolean crossFadeEnabled, Bitmap bitmap)
    {
        this.crossFadeEnabled = crossFadeEnabled;
        this.bitmap = bitmap;
    }

    private Transition obtainTransition()
    {
        if (transition == null)
        {
            transition = new BitmapCrossFadeTransition();
        }
        return transition;
    }

    @Override
    public Transition build(DataSource dataSource, boolean isFirstResource)
    {
        // The data source and first-resource flag do not affect which transition comes back.
        return obtainTransition();
    }

    private class BitmapCrossFadeTransition implements Transition<Bitmap>
    {
        private void showBitmap(ImageView imageView, Bitmap bitmap)
        {
            if (imageView.getDrawable() instanceof TransitionRoundDrawable)
            {
                TransitionRoundDrawable drawable = (TransitionRoundDrawable) imageView.getDrawable();
                // If the fade's target bitmap equals the new one, nothing changes. Otherwise the
                // fade is replaced by a plain drawable with zero radius and margin, which
                // RoundedImageView.setImageDrawable overrides with its own values.
                if (!drawable.getSecond().getBitmap().equals(bitmap))
                {
                    imageView.setImageDrawable(new RoundDrawable(bitmap, 0, 0));
                }
            }
            else if (imageView.getDrawable() instanceof RoundDrawable)
            {
                RoundDrawable drawable = (RoundDrawable) imageView.getDrawable();
                // Keeps the current radius and margin, without a fade.
                imageView.setImageDrawable(new RoundDrawable(bitmap, drawable.getCornerRadius(), drawable.getMargin()));
            }
            else
            {
                startCrossFade(imageView, bitmap, 0, 0);
            }
        }

        private void startCrossFade(final ImageView imageView, Bitmap bitmap, int margin, float cornerRadius)
        {
            TransitionRoundDrawable transitionRoundDrawable = new TransitionRoundDrawable(new RoundDrawable(peekBitmap(RoundDrawableCrossFadeTransitionFactory.this), cornerRadius, margin), new RoundDrawable(bitmap, cornerRadius, margin));
            // With cross-fade disabled, TransitionDrawable leaves the first layer fully drawn
            // while the second fades in over it.
            transitionRoundDrawable.setCrossFadeEnabled(peekCrossFadeEnabled(RoundDrawableCrossFadeTransitionFactory.this));
            transitionRoundDrawable.setCornerRadiusAll(cornerRadius);
            transitionRoundDrawable.setMarginAll(margin);
            imageView.setImageDrawable(transitionRoundDrawable);
            transitionRoundDrawable.startTransition(200);
        }

        @Override
        public boolean transition(Bitmap bitmap, ViewAdapter adapter)
        {
            // The target view must be an ImageView or the cast throws; returning true tells Glide
            // the transition has already set the resource.
            showBitmap((ImageView) adapter.getView(), bitmap);
            return true;
        }
    }

    static Bitmap peekBitmap(RoundDrawableCrossFadeTransitionFactory transitionFactory)
    {
        return transitionFactory.bitmap;
    }

    static boolean peekCrossFadeEnabled(RoundDrawableCrossFadeTransitionFactory transitionFactory)
    {
        return transitionFactory.crossFadeEnabled;
    }
}
