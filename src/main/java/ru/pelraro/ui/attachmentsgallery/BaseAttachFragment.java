/*
 * Builds and animates the layered background that turns an attachment's list item into its gallery
 * page and back again. A snapshot bitmap of the bound attach container is laid over a content
 * drawable from the subclass, inside one LayerDrawable. The enter animations move both layers from
 * the start bounds to the end bounds while the snapshot fades out. The exit animations move them
 * back while the snapshot fades in. Both drawables exist only after the background is built, so
 * the order is: bindViews, then a container of nonzero size (see isContentReady), then
 * createBackground, and only then setContentBounds or any animation builder.
 */
package ru.pelraro.ui.attachmentsgallery;

import android.animation.ObjectAnimator;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.my.mail.R;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.ui.fragments.adapter.AttachViewBinder;
import ru.pelraro.ui.fragments.view.toolbar.base.ThemeConfigToolbarConfigurationCreator;
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarConfiguration;
import ru.pelraro.util.log.Log;

public abstract class BaseAttachFragment extends AttachFragment {

    private static final Log log = Log.getLog("BaseAttachFragment");

    protected ToolbarConfiguration toolbarConfiguration;

    private View attachContainer;

    /**
     * Assigned in createDrawables and null until then; setContentBounds and the animation builders
     * dereference both drawables, so they must run after the background has been built.
     */
    private Drawable contentDrawable;
    private Drawable snapshotDrawable;

    protected View getAttachContainer() {
        return attachContainer;
    }

    private ToolbarConfiguration createToolbarConfiguration() {
        return new ThemeConfigToolbarConfigurationCreator(getContext()).create();
    }

    /**
     * Length in milliseconds of the snapshot fades. createFadeInAnimator also measures the opening
     * animation against this span.
     */
    protected int getAnimationDuration() {
        return 200;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        toolbarConfiguration = createToolbarConfiguration();
    }

    protected abstract Drawable createContentDrawable();

    @Override
    protected void setContentBounds(Rect bounds) {
        contentDrawable.setBounds(bounds);
        snapshotDrawable.setBounds(bounds);
    }

    @Override
    protected Drawable createBackground() {
        // LayerDrawable paints its layers in list order, so later entries, such as the snapshot,
        // draw over earlier ones.
        final List<Drawable> drawables = createDrawables();
        final Drawable[] drawablesArray = new Drawable[drawables.size()];
        return new LayerDrawable(drawables.toArray(drawablesArray));
    }

    protected List createDrawables() {
        final ArrayList<Drawable> drawables = new ArrayList<>();
        contentDrawable = createContentDrawable();
        snapshotDrawable = createSnapshot(attachContainer);
        drawables.add(contentDrawable);
        drawables.add(snapshotDrawable);
        return drawables;
    }

    private Drawable createSnapshot(final View view) {
        // Bitmap.createBitmap throws when the width or height is zero, which is why isContentReady
        // checks both dimensions of the container.
        final Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(bitmap);
        // The three icon views are hidden and the thumbnail's image and background are cleared, so
        // the captured bitmap shows the item without them. Only the thumbnail image is put back
        // after drawing.
        view.findViewById(R.id.preview_default_extension).setVisibility(View.INVISIBLE);
        view.findViewById(R.id.attachment_icon).setVisibility(View.INVISIBLE);
        view.findViewById(R.id.attachment_attachlink_icon).setVisibility(View.INVISIBLE);
        final ImageView iconView = (ImageView) view.findViewById(R.id.attachment_thumbnail);
        final Drawable itemDrawable = iconView.getDrawable();
        iconView.setImageDrawable(null);
        view.findViewById(R.id.attachment_thumbnail).setBackgroundResource(0);
        view.draw(canvas);
        iconView.setImageDrawable(itemDrawable);
        return new BitmapDrawable(getResources(), bitmap);
    }

    @Override
    public boolean isContentBindable() {
        // Bindable only when the base class agrees and the thumbnail in the attach container has
        // loaded, since the content and snapshot layers are built from that container.
        return super.isContentBindable() && AttachViewBinder.hasThumbnailLoaded(getContext(), getAttachContainer(), getAttachInformation());
    }

    @Override
    protected boolean isContentReady() {
        return attachContainer != null && attachContainer.getHeight() != 0 && attachContainer.getWidth() != 0;
    }

    @Override
    protected void bindViews(View root) {
        super.bindViews(root);
        attachContainer = root.findViewById(R.id.attach_container);
    }

    @Override
    protected List createEnterAnimations(Rect startBounds, Rect endBounds) {
        final List animators = new ArrayList<>(super.createEnterAnimations(startBounds, endBounds));

        // Placing the content at the start rect first keeps it from showing at its previous bounds
        // before the animator's first frame.
        contentDrawable.setBounds(startBounds);
        animators.add(createBoundsAnimator(contentDrawable, startBounds, endBounds, getOpenAnimationDuration()));

        animators.add(createBoundsAnimator(snapshotDrawable, startBounds, endBounds, getOpenAnimationDuration()));
        animators.add(createFadeOutAnimator(snapshotDrawable));

        return animators;
    }

    @Override
    protected List createExitAnimations(Rect startBounds, Rect endBounds) {
        final List animators = new ArrayList<>(super.createExitAnimations(startBounds, endBounds));

        // getBounds returns the drawable's own Rect, which the bounds animator keeps overwriting,
        // so a copy is needed to hold the start value.
        final Rect oldContentBounds = new Rect(contentDrawable.getBounds());
        animators.add(createBoundsAnimator(contentDrawable, oldContentBounds, startBounds, getCloseAnimationDuration()));

        final Rect oldSnapshotBounds = new Rect(snapshotDrawable.getBounds());
        animators.add(createBoundsAnimator(snapshotDrawable, oldSnapshotBounds, startBounds, getCloseAnimationDuration()));

        animators.add(createFadeInAnimator(snapshotDrawable));

        return animators;
    }

    protected ObjectAnimator createAlphaAnimator(Drawable target, int startValue, int endValue,
                                                 long duration) {
        // ofInt with the property name "alpha" calls Drawable.setAlpha on each frame, using values
        // from 0 to 255.
        final ObjectAnimator animator = ObjectAnimator.ofInt(target, "alpha", startValue, endValue);
        animator.setDuration(duration);
        return animator;
    }

    protected ObjectAnimator createFadeOutAnimator(Drawable target) {
        return createAlphaAnimator(target, 255, 0, getAnimationDuration());
    }

    protected ObjectAnimator createFadeInAnimator(Drawable target) {
        // The fade-in is timed against the opening animation. The fraction is open duration × open
        // interpolation ÷ fade duration, capped at 1. For example, 100 ms against 200 ms gives
        // 0.5, so alpha starts at (int)(255 − 127.5) = 127 and rises to 255 over 100 ms.
        final float animationDurationWithInterpolator = getOpenAnimationDuration() * getOpenInterpolation();
        final float emptyAlphaDuration = animationDurationWithInterpolator > getAnimationDuration() ? 1f : animationDurationWithInterpolator / getAnimationDuration();
        // Starting alpha is the linear value between 255 and 0 at that fraction, so the
        // fade-in resumes where the fade-out stood. It runs for 200 × 0.75 = 150 ms.
        final Integer alphaValue = (int) (0xFF + emptyAlphaDuration * (0x00 - 0xFF));
        final long alphaDuration = (long) (getAnimationDuration() * emptyAlphaDuration);
        final ObjectAnimator animator = createAlphaAnimator(target, alphaValue, 255, alphaDuration);

        // A fraction of exactly 1 (a product of 200 ms or more) starts the fade from 0 and runs it
        // for the full 200 ms. The drawable is made transparent at once, and the fade is delayed
        // so that it ends when the close animation ends.
        if (emptyAlphaDuration == 1f) {
            target.setAlpha(0);
            animator.setStartDelay(getCloseAnimationDuration() - alphaDuration);
        }
        return animator;
    }

}
