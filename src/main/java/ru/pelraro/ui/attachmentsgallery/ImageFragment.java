/*
 * Shows one image attachment full screen and runs its open and close transitions from the list
 * thumbnail. The presenter loads a bitmap sized to the display and hands it back through
 * showBitmap, which stores the BitmapInfo and puts it into the image view. Across a configuration
 * change, that BitmapInfo travels in the saved Bundle as an in-process Binder, so onCreate can
 * reuse it without reloading. On top of the base layers, a preview animation drawable sits at the
 * bottom, and the animating layout's clip bounds are animated together with the drawable bounds.
 * Click and long-click listeners are installed on resume and after a preview is shown, and removed
 * on pause and on error; on back and view destruction only the click listeners are removed.
 */
package ru.pelraro.ui.attachmentsgallery;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Binder;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Property;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.app.BundleCompat;
import androidx.fragment.app.DialogFragment;

import com.my.mail.R;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.ui.dialogs.ImageAttachOperationDialog;
import ru.pelraro.ui.fragments.view.AttachImageView;
import ru.pelraro.ui.fragments.view.ImageTransformerView;
import ru.pelraro.ui.fragments.view.ScalableRoundDrawable;
import ru.pelraro.util.log.Log;
import ru.pelraro.utils.immerse.ImmerseEffect;

public class ImageFragment extends BaseAttachFragment implements ImageAttachPresenter.View {

    private static final Log log = Log.getLog("ImageFragment");
    private ImageAttachPresenter presenter;
    private AttachImageView imageView;
    private View progressView;
    private View contentLayout;
    private Drawable animationDrawable;
    /**
     * Decoded image and its orientation, set by showBitmap or restored in onCreate. A non-null
     * value counts as having an image in hasImage even before the view holds a drawable.
     */
    private BitmapInfo bitmapInfo;
    /**
     * Not final: clearListeners drops it and attachListeners creates a new one.
     */
    private PageImageClickListener clickListener = new PageImageClickListener();
    private final PageImageLongClickListener longClickListener = new PageImageLongClickListener();
    /**
     * Set once the presenter reports a save result. Together with doOpenAttachExist it decides
     * between the open button and the error view with its retry button.
     */
    private boolean bitmapMissing;

    /**
     * Carries BitmapInfo by object reference. A Binder in a Bundle keeps its identity only within
     * the process, which is why it is saved only across configuration changes.
     */
    private static class ValueBinder extends Binder {
        private BitmapInfo bitmapInfo;

        private ValueBinder(BitmapInfo bitmapInfo) {
            this.bitmapInfo = bitmapInfo;
        }

        static BitmapInfo extractBitmapInfo(ValueBinder instance) {
            return instance.getBitmapInfo();
        }

        private BitmapInfo getBitmapInfo() {
            return bitmapInfo;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.attach_media_page;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ValueBinder valueBinder = restoreValueBinder(savedInstanceState);
        if (valueBinder != null) {
            bitmapInfo = ValueBinder.extractBitmapInfo(valueBinder);
        }
    }

    private ValueBinder restoreValueBinder(Bundle savedInstanceState) {

        if (savedInstanceState != null) {
            try {
                // A binder of another class stored under this key makes the cast fail, which is
                // handled the same as nothing saved.
                return (ValueBinder) BundleCompat.getBinder(savedInstanceState, "bitmap_tag");
            } catch (ClassCastException e) {
                return null;
            }
        }
        return null;
    }


    @Override
    protected Drawable createContentDrawable() {
        // The content layer uses the same bitmap the list item's thumbnail shows, so the
        // transition starts from that image.
        BitmapDrawable thumbnailDrawable = getThumbnailDrawable();
        return new ScalableRoundDrawable(thumbnailDrawable.getBitmap(), 0.0F);
    }

    @Override
    protected List createEnterAnimations(Rect startBounds, Rect endBounds) {
        final List animators = new ArrayList<>(super.createEnterAnimations(startBounds, endBounds));
        animators.add(createClipAnimator(startBounds, endBounds, getOpenAnimationDuration()));
        animators.add(createBoundsAnimator(animationDrawable, startBounds, endBounds, getOpenAnimationDuration()));
        animators.add(createFadeOutAnimator(animationDrawable));
        return animators;
    }

    @Override
    protected List createExitAnimations(Rect startBounds, Rect endBounds) {
        final List animators = new ArrayList<>(super.createExitAnimations(startBounds, endBounds));
        // The clip runs from the layout's current clip rect to computeClipBounds, so a close that
        // starts mid-animation continues from where the clip stands.
        animators.add(createClipAnimator(getAnimatingViewLayout().getClipBounds(), computeClipBounds(), getCloseAnimationDuration()));
        final Rect oldBounds = new Rect(animationDrawable.getBounds());
        animators.add(createBoundsAnimator(animationDrawable, oldBounds, startBounds, getCloseAnimationDuration()));
        animators.add(createFadeInAnimator(animationDrawable));
        return animators;
    }

    @Override
    protected void setContentBounds(Rect bounds) {
        super.setContentBounds(bounds);
        // The animating layout's clip and the bounds of every layer are kept equal, so one call
        // moves all of them together.
        getAnimatingViewLayout().setClipBounds(bounds);
        animationDrawable.setBounds(bounds);
    }

    @Override
    protected List createDrawables() {
        final List drawables = super.createDrawables();
        animationDrawable = getResources().getDrawable(R.drawable.preview_animation);
        // Index 0 puts the preview animation beneath the content and snapshot layers, because
        // LayerDrawable paints in list order.
        drawables.add(0, animationDrawable);
        return drawables;
    }

    @Override
    protected void bindViews(View root) {
        super.bindViews(root);
        imageView = (AttachImageView) root.findViewById(com.vk.qr.R.id.image);
        progressView = root.findViewById(com.vk.qr.R.id.progress);
        contentLayout = root.findViewById(R.id.content_layout);
    }

    @Override
    protected void onOpenAnimationEnd() {
        super.onOpenAnimationEnd();
        enableOptionsMenu();
    }

    @Override
    protected void onTransitionEnd() {
        super.onTransitionEnd();
        contentLayout.setVisibility(View.INVISIBLE);
        getAnimatingView().setVisibility(View.VISIBLE);
    }

    @Override
    public void showBitmap(BitmapInfo bitmapInfo) {
        this.bitmapInfo = bitmapInfo;
        getImageView().setDrawable(new BitmapDrawable(getResources(), bitmapInfo.getBitmap()), bitmapInfo.getOrientation());
        log.d("bitmap. postexecute image is set");
    }

    private void markBitmapMissing() {
        bitmapMissing = true;
    }

    private void setImageWhenLaidOut() {
        // Does nothing when there is no BitmapInfo or the view already holds a drawable.
        if (bitmapInfo != null && imageView.getDrawable() == null) {
            ViewTreeObserver observer = imageView.getViewTreeObserver();
            observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // The observer is fetched again because one obtained earlier may no longer be
                    // alive. Removing the listener first makes it run once, on the first layout,
                    // when the view already has its size.
                    ViewTreeObserver vto = imageView.getViewTreeObserver();
                    vto.removeGlobalOnLayoutListener(this);
                    imageView.setDrawable(new BitmapDrawable(getResources(), bitmapInfo.getBitmap()), bitmapInfo.getOrientation());
                }
            });

        }
    }

    @Override
    protected int getBackgroundColor() {
        return Color.BLACK;
    }

    @Override
    protected void onAttachReady() {
        super.onAttachReady();
        // A BitmapInfo from showBitmap or from a configuration change means the image is already
        // there, so no load starts.
        if (bitmapInfo == null) {
            showOrLoadImage();
        }
    }

    private void showOrLoadImage() {
        // Reached only with bitmapInfo null, so hasBitmap is true only if the image view already
        // holds a drawable. Otherwise a load sized to the full display is requested.
        if (hasBitmap()) {
            displayAttachPreview();
        } else {
            getPresenter().loadImage(getScreenSize());
        }
    }

    private ImageSize getScreenSize() {
        DisplayMetrics metrics = new DisplayMetrics();
        requireActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return new ImageSize(metrics.widthPixels, metrics.heightPixels);
    }

    @Override
    protected void createPresenter(String login, String accountName, String resourceId, boolean isVirus, AttachHolder attach, long mailId) {
        presenter = getPresenterFactory().createImageAttachPresenter(this,
                login, accountName, resourceId, isVirus, attach, mailId);
    }

    @Override
    protected void showLoadingView() {
        log.d("bitmap. showLoadingView");
        // Once a BitmapInfo exists, the loading state is not shown again, so a late call cannot
        // hide an image that is already displayed.
        if (bitmapInfo == null) {
            animateVisibility(true, getProgressView(), getAnimatingView());
            animateVisibility(false, getImageView(), getUnknownFileContainer(), getEmptyAttachContainer());
            updateAttachVisibility();
        }
    }

    @Override
    protected void displayAttachPreview() {
        log.d("bitmap. showContentView " + isOpenAnimatingValue());
        setImageWhenLaidOut();
        // While the open animation runs, visibility is left to it. Otherwise the progress and
        // animating views show only when there is no image.
        if (!isOpenAnimatingValue()) {
            animateVisibility(!hasImage(getImageView()), getProgressView(), getAnimatingView());
            setViewsVisibility(hasImage(getImageView()), getImageView());
        }
        updateAttachVisibility();
        attachListeners();
    }

    private void attachListeners() {
        // clearListeners may have set it to null, so a new one is created before installing.
        if (clickListener == null) {
            clickListener = new PageImageClickListener();
        }
        getImageView().setOnClickListener(clickListener);
        getImageView().setOnLongClickListener(longClickListener);
        getAnimatingView().setOnClickListener(clickListener);
    }

    @Override
    protected void showEmptyAttachWarning() {
        log.d("bitmap. showEmptyAttachWarning");
        // The immersive effect is shown again if hidden, as in showErrorState, before the warning
        // appears.
        restoreImmersiveEffect();
        animateVisibility(true, getEmptyAttachContainer());
        animateVisibility(false,
                getImageView(),
                getUnknownFileContainer(),
                getProgressView(),
                getAnimatingView(),
                getProgressBar(),
                getProgressMessage(),
                getPermissionDeniedContainer());
    }

    @Override
    protected void showErrorState(boolean doOpenAttachExist) {
        log.d("bitmap. setErrorState");
        restoreImmersiveEffect();
        animateVisibility(true, getUnknownFileContainer());
        animateVisibility(false,
                getEmptyAttachContainer(),
                getImageView(),
                getProgressView(),
                getAnimatingView(),
                getProgressBar(),
                getProgressMessage());
        updateAttachVisibility();
        // Trace: with bitmapMissing and doOpenAttachExist both true, the open button shows and the
        // error view and retry button are hidden. In every other case the error view and retry
        // button show, and the open button is left as it was.
        if (bitmapMissing && doOpenAttachExist) {
            animateVisibility(true, getOpenButton());
            animateVisibility(false, getErrorView());
        }
        animateVisibility(!bitmapMissing || !doOpenAttachExist, getErrorView(), getRetryButton());
        // Also removes the long-click listener, so the options dialog cannot open over the error
        // state.
        removeListeners();
    }

    private boolean hasImage(ImageTransformerView boundImage) {
        // True when a BitmapInfo exists even if the view has no drawable yet.
        boolean drawableExists = boundImage != null && boundImage.getDrawable() != null;
        return bitmapInfo != null || drawableExists;
    }

    protected void restoreImmersiveEffect() {
        final ImmersiveEffectHost host = getImmersiveEffectHost();
        if (host != null) {
            if (!host.isImmersiveVisible()) {
                final ImmerseEffect effect = host.getImmersiveEffect();
                if (effect != null && effect.isAttached()) {
                    effect.show(true);
                }
            }
        }
    }

    private void clearListeners() {
        // Leaves the long-click listener installed, unlike removeListeners.
        getAnimatingView().setOnClickListener(null);
        imageView.setOnClickListener(null);
        // After this, attachListeners creates a new click listener before installing it.
        clickListener = null;
    }

    @Override
    public boolean onBackPressed() {
        // Clearing first means taps during the exit no longer toggle the immersive effect.
        clearListeners();
        return super.onBackPressed();
    }

    private View getProgressView() {
        return progressView;
    }

    private AttachImageView getImageView() {
        return imageView;
    }

    @Override
    protected ImageAttachPresenter getPresenter() {
        return presenter;
    }

    public boolean hasBitmap() {
        // The cast expects the image view's drawable to be a BitmapDrawable, which is what
        // showBitmap and setImageWhenLaidOut install.
        return hasImage(imageView) && (((BitmapDrawable) imageView.getDrawable()).getBitmap() != null);
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        Activity activity = getActivity();
        // Saved only across configuration changes: the Binder holds the object in memory only, so
        // it cannot carry it through a restore after the process ends.
        if (activity != null && activity.isChangingConfigurations()) {
            BundleCompat.putBinder(bundle, "bitmap_tag", new ValueBinder(bitmapInfo));
        }
    }

    @Override
    protected void prepareViewsToShow(Bundle savedInstanceState, View root) {
        log.d("ImageFragment: bitmap. prepareViewsToShow");
        super.prepareViewsToShow(savedInstanceState, root);
        // Without a ready presenter, visibility stays as the base class set it.
        if (!isPresenterReady()) {
            return;
        }
        // An error area hides both the image and the progress views. Otherwise exactly one side
        // shows: either the image, or the progress view with the animating view.
        animateVisibility(shouldShowErrorArea(savedInstanceState), getUnknownFileContainer());
        setViewsVisibility(shouldShowErrorArea(savedInstanceState) ? false
                : hasImage(getImageView()), getImageView());
        animateVisibility(shouldShowErrorArea(savedInstanceState) ? false
                : !hasImage(getImageView()), getProgressView(), getAnimatingView());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearListeners();
    }

    @Override
    public void onPause() {
        super.onPause();
        // A paused page loses click and long-click handling; onResume installs the listeners
        // again.
        removeListeners();
    }

    @Override
    public void onResume() {
        super.onResume();
        attachListeners();
    }

    private BitmapDrawable getThumbnailDrawable() {
        // The thumbnail is either a plain BitmapDrawable or a TransitionDrawable whose layer 1,
        // the layer it crossfades to, holds the bitmap. A drawable of any other type makes the
        // cast throw ClassCastException.
        final ImageView iconView = (ImageView) getAttachContainer().findViewById(R.id.attachment_thumbnail);
        final Drawable itemDrawable = iconView.getDrawable();
        final BitmapDrawable bitmapDrawable;
        if (itemDrawable instanceof BitmapDrawable) {
            bitmapDrawable = (BitmapDrawable) itemDrawable;
        } else {
            TransitionDrawable transitionDrawable = (TransitionDrawable) itemDrawable;
            bitmapDrawable = (BitmapDrawable) transitionDrawable.getDrawable(1);
        }
        return bitmapDrawable;
    }

    @Override
    protected Rect getFittedRect() {
        final BitmapDrawable bitmapDrawable = getThumbnailDrawable();
        final int bitmapWidth = bitmapDrawable.getBitmap().getWidth();
        final int bitmapHeight = bitmapDrawable.getBitmap().getHeight();
        final float canvasWidth = getAnimatingView().getWidth();
        final float canvasHeight = getAnimatingView().getHeight();
        // Fit-centre: the smaller scale makes the whole bitmap fit, then the rect is centred.
        // Example: a 400×200 bitmap in a 1080×1920 view gives scale min(2.7, 9.6) = 2.7, size
        // 1080×540 and offset (0, 690), which is Rect(0, 690, 1080, 1230).
        final float scale = Math.min(canvasWidth / bitmapWidth, canvasHeight / bitmapHeight);
        final int transitionWidth = Math.round(bitmapWidth * scale);
        final int transitionX = Math.round((canvasWidth - transitionWidth) / 2);
        final int transitionHeight = Math.round(bitmapHeight * scale);
        final int transitionY = Math.round((canvasHeight - transitionHeight) / 2);
        return new Rect(transitionX, transitionY, transitionX + transitionWidth, transitionY + transitionHeight);
    }

    @Override
    public void showSaveResult(boolean success) {
        log.d("bitmap. bitmap is null");
        // The presenter's flag is passed on as doOpenAttachExist. The menu is refreshed after
        // bitmapMissing is set, so it sees the new state.
        markBitmapMissing();
        refreshOptionsMenu();
        showErrorState(success);
    }

    @Override
    public ImmerseEffect getImmerseEffect() {
        // In multi-window mode only the action bar is hidden instead of using full immersion.
        if (getActivity() != null && getActivity().isInMultiWindowMode()) {
            return ImmerseEffect.newHideActionBar();
        } else {
            return ImmerseEffect.newFullImmerse();
        }
    }

    @Override
    public int getToolbarTheme() {
        return toolbarConfiguration.getAttachmentsGalleryMenu();
    }

    private class PageImageClickListener implements View.OnClickListener {
        @Override
        public void onClick(View buttonView) {
            // A tap toggles the immersive effect only when the host exists and its effect is
            // attached.
            final ImmersiveEffectHost host = getImmersiveEffectHost();
            if (host != null) {
                final ImmerseEffect effect = host.getImmersiveEffect();
                if (effect != null && effect.isAttached()) {
                    effect.toggle();
                }
            }
        }
    }

    private void removeListeners() {
        getImageView().setOnClickListener(null);
        getImageView().setOnLongClickListener(null);
        getAnimatingView().setOnClickListener(null);
    }

    private class PageImageLongClickListener implements View.OnLongClickListener {

        @Override
        public boolean onLongClick(View v) {
            DialogFragment dialog = ImageAttachOperationDialog.newInstance(getPresenter().hasEmptyAttaches());
            // The result listener is registered before the dialog is shown and is tied to this
            // fragment's lifecycle, so the chosen option reaches onFragmentResult.
            getChildFragmentManager().setFragmentResultListener("attach_result_key", ImageFragment.this, this::onFragmentResult);
            dialog.show(getChildFragmentManager(), "tag_img_attach_context_menu_dialog");
            return true;
        }

        private void onFragmentResult(String s, Bundle bundle) {
            // A missing option_key yields -1, which matches no case in handleMenuAction, so
            // nothing happens.
            handleMenuAction(bundle.getInt("option_key", -1));
        }
    }

    private void handleMenuAction(int resultCode) {
        // Each dialog code maps to one presenter call, and the last one also logs a save-to-cloud
        // analytics event. Unknown codes are ignored.
        switch (resultCode) {
            case 7890:
                getPresenter().onAttachLongClick();
                break;

            case 7891:
                getPresenter().refreshAttaches();
                break;

            case 7892:
                getPresenter().onAttachClick();
                break;
            case 7893:
                getPresenter().onOpenMenuClick();
                break;
            case 7894:
                getPresenter().loadAttaches();
                MailAppDependencies.analytics(requireContext()).onSaveFileToCloud();
                break;
        }
    }

    public ObjectAnimator createClipAnimator(Rect fromRect, Rect toRect, long
            duration) {
        // ClipBoundsProperty applies the clip on each frame, and RectEvaluator interpolates
        // between the two rects.
        ObjectAnimator animator = ObjectAnimator.ofObject(getAnimatingViewLayout(),
                new ClipBoundsProperty(),
                new RectEvaluator(),
                fromRect,
                toRect);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.setDuration(duration);
        return animator;
    }

    @Override
    public void restoreImageView() {
        // restore is called only when hasImage reports an image.
        if (hasImage(imageView)) {
            imageView.restore();
        }
    }

    /**
     * Exposes the layout's clip bounds as an animatable Rect property, so ObjectAnimator calls
     * getClipBounds and setClipBounds directly instead of looking them up by name.
     */
    private static class ClipBoundsProperty extends Property<RelativeLayout, Rect> {
        public ClipBoundsProperty() {
            super(Rect.class, "clipBounds");
        }

        @Override
        public Rect get(RelativeLayout object) {
            return object.getClipBounds();
        }

        @Override
        public void set(RelativeLayout object, Rect value) {
            object.setClipBounds(value);
        }
    }
}
