/*
 * Shows one mail attachment full screen and acts as the view that an AttachPresenter drives.
 * newInstance picks the concrete subclass, either an image viewer or a generic file screen, from
 * the cloud viewer config or from whether the attach can be previewed. onCreate reads the attach
 * holder and flags from the arguments. onCreateView inflates the subclass layout and either waits
 * for the first draw to grow the thumbnail from its gallery position to the fitted rect, or shows
 * the views at once. onViewCreated then creates the presenter, which calls back through the View
 * methods below. A back press plays a close animation or finishes the activity, and the flags
 * shouldAnimateOpen, isClosing and the two animator sets keep these steps from overlapping.
 */
package ru.pelraro.ui.attachmentsgallery;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.TypeEvaluator;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Property;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.my.mail.R;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import ru.pelraro.analytics.MailAppAnalytics;
import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.config.CloudConfig;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.config.FileViewerType;
import ru.pelraro.config.viewer.ViewerConfig;
import ru.pelraro.data.entities.Attach;
import ru.pelraro.filemanager.models.MimetypeFactory;
import ru.pelraro.imageloader.ImageLoader;
import ru.pelraro.imageloader.ImageLoaderRepository;
import ru.pelraro.logic.content.AttachInformation;
import ru.pelraro.logic.content.AttachmentHelper;
import ru.pelraro.logic.content.FileType;
import ru.pelraro.logic.content.MailFeature;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.permissions.PermissionHost;
import ru.pelraro.portal.features.CloudFolderChooserFeature;
import ru.pelraro.snackbar.SnackbarParams;
import ru.pelraro.snackbar.SnackbarUpdater;
import ru.pelraro.snackbar.SnackbarWrapper;
import ru.pelraro.uikit.reporter.ErrorBuilder;
import ru.pelraro.ui.RequestCode;
import ru.pelraro.ui.attachmentsgallery.browser.FileBrowserIntentProcessorCompat;
import ru.pelraro.ui.attachmentsgallery.browser.FileSaver;
import ru.pelraro.ui.dialogs.ResultReceiverDialog;
import ru.pelraro.ui.dialogs.SaveOneAttachToCloudProgress;
import ru.pelraro.ui.dialogs.SaveToCloudBaseProgress;
import ru.pelraro.ui.fragments.adapter.AttachLocation;
import ru.pelraro.ui.fragments.adapter.AttachMimetypeFactory;
import ru.pelraro.ui.fragments.adapter.AttachViewBinder;
import ru.pelraro.ui.fragments.view.AnimatingView;
import ru.pelraro.ui.utils.Insets;
import ru.pelraro.ui.utils.UiExtensionsKt;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.reporter.AbstractErrorReporter;
import ru.pelraro.util.reporter.AppReporter;
import ru.pelraro.utils.CastUtils;
import ru.pelraro.utils.FileUtils;
import ru.pelraro.utils.Locator;
import ru.pelraro.utils.immerse.ImmerseEffect;

public abstract class AttachFragment extends AbstractAttachFragment implements AttachAnimable, FileSaver, AttachPresenter.View {
    private static final Log logger = Log.getLog("AttachFragment");
    /**
     * One shared instance, so the snackbar retry in hideRetryButton re-sends the cloud folder path
     * that showFolderPath stored last.
     */
    private final SaveToCloudClickListener saveToCloudListener = new SaveToCloudClickListener();
    /**
     * Mirrors setUserVisibleHint; onResume and updateAttachVisibility only touch the toolbar while
     * it is true.
     */
    protected boolean userVisible;
    /**
     * Read from the arguments; when true the additional gallery menu is not inflated, and the
     * value is handed on to the presenter.
     */
    private boolean containsEmptyAttach = false;
    private AnimatingView animatingView;
    private RelativeLayout animatingViewLayout;
    private View whiteView;
    private RelativeLayout whiteViewLayout;
    private RelativeLayout fakeWindowBackground;
    private View errorLoadingContainer;
    private View permissionDeniedContainer;
    private ProgressBar progressBar;
    private TextView progressMessage;
    private View unknownFileContainer;
    private Button cancelButton;
    private Button retryButton;
    private Button openButton;
    private View unsupportedFormatMessage;
    private View unknownFileSizeView;
    private View buttonBlock;
    private View safeAttachBlock;
    private AttachHolder attachHolder;
    private String mailAccount;
    /**
     * True from the start of the open animation until it ends or is cancelled.
     */
    private boolean isOpenAnimating = false;
    /**
     * Preview position and fitted content position, both relative to the animating layout; both
     * are null until computeRects runs and are shared by the enter and exit animations.
     */
    private Rect startRect;
    private Rect endRect;
    /**
     * Non-null while an open animation exists; startCloseAnimation cancels it and clears it, and
     * onTransitionEnd uses null to mean the views still need laying out.
     */
    private AnimatorSet openAnimatorSet;
    private OpenAnimationInterpolator openInterpolator;
    /**
     * True on first creation when there is preview info and this is the current attach;
     * onOpenAnimationEnd clears it, and startCloseAnimation sets it again.
     */
    private boolean shouldAnimateOpen;
    /**
     * Saved as "call_activity_finish", so a fragment recreated in the middle of closing finishes
     * the activity in onCreate.
     */
    private boolean isClosing;
    /**
     * Once set, startCloseAnimation does not build a second close animation, and animateVisibility
     * stops showing views.
     */
    private AnimatorSet closeAnimatorSet;
    private PermissionHost permissionHost;
    /**
     * True when onCreate got a saved state; a restored fragment never animates open and never
     * plays the close animation.
     */
    private boolean wasRestored = false;
    private ImmersiveEffectHost immersiveEffectHost;
    private MailAppAnalytics analytics;
    private AttachToolbarConfigurator toolbarConfigurator;
    private AttachAnimationListener animationListener;
    protected AttachPresenter presenter;
    private View emptyAttachContainer;

    /**
     * True for every id except the three save and share actions, which updateMenu leaves enabled
     * or disabled as they are.
     */
    private static boolean isNotSaveOrShareAction(int id) {
        return !Arrays.asList(R.id.toolbar_action_save_to_cloud,
                R.id.toolbar_action_share_all_attachments,
                R.id.toolbar_action_save_all_attachments)
                .contains(id);
    }

    @Keep
    private String getContentType() {
        return getAttachInformation().getContentType();
    }

    /**
     * Rewrites one MIME type so the view intent uses the application type; every other value
     * passes through, and a null argument throws NullPointerException on equals.
     */
    private String normalizeMimeType(String mailMime) {
        String contentType = mailMime;
        if (contentType.equals("image/x-coreldraw")) {
            contentType = "application/x-coreldraw";
        }
        return contentType;
    }

    /**
     * MAIL_VIEWER gets the image fragment and any other viewer type the generic file fragment; the
     * caller sets the arguments afterwards.
     */
    private static AttachFragment createFragmentForViewer(ViewerConfig viewerConfig, AttachInformation attachInformation) {
        AttachFragment attachFragment;

        if (viewerConfig.getViewerType(attachInformation).equals(FileViewerType.MAIL_VIEWER)) {
            attachFragment = new ImageFragment();
        } else {
            attachFragment = new UnknownAttachFragment();
        }
        return attachFragment;
    }

    // Runs the action after a short delay when requested, otherwise right away.
    private void performBackAction(boolean delay, BackPressAction action) {
        // The 150 ms delay lets the restored immersive bars show before closing. ActionWeakWrapper
        // keeps the posted callback from holding the fragment and skips the action once the
        // fragment is detached.
        if (delay) {
            new Handler().postDelayed(new ActionWeakWrapper(this, action), 150);
        } else {
            action.execute(this);
        }
    }

    /**
     * The MIME type comes from the file through FileUtils, not from the attach content type, and
     * is normalized before the view intent is built.
     */
    private Intent createOpenIntent(File file) {
        String attachMime = FileUtils.getFileMime(file, false, null);
        String mimeType = normalizeMimeType(attachMime);
        return new AttachIntent(getContext(), mimeType).createViewIntentForFile(file);
    }

    private Intent createShareIntent(File file) {
        return new AttachIntent(getContext()).createShareIntentForFile(file);
    }

    /**
     * The buttons, the unsupported message and the size view are looked up inside
     * unknownFileContainer, so any layout from getLayoutId must contain that container or this
     * throws.
     */
    protected void bindViews(View view) {
        errorLoadingContainer = view.findViewById(R.id.error_loading_container);
        permissionDeniedContainer = view.findViewById(R.id.permission_denied_container);
        progressBar = view.findViewById(R.id.determinate_progress);
        progressMessage = view.findViewById(R.id.progress_message);
        unknownFileContainer = view.findViewById(R.id.unknown_file_container);
        emptyAttachContainer = view.findViewById(R.id.empty_attach_container);
        cancelButton = unknownFileContainer.findViewById(R.id.cancel_btn);
        retryButton = unknownFileContainer.findViewById(R.id.retry_loading_btn);
        openButton = unknownFileContainer.findViewById(R.id.open_btn);
        unsupportedFormatMessage = unknownFileContainer.findViewById(R.id.unsupported_file_format_message);
        unknownFileSizeView = unknownFileContainer.findViewById(R.id.unknown_file_size);
        whiteView = view.findViewById(R.id.white_view);
        fakeWindowBackground = view.findViewById(R.id.fake_window_background);
        animatingView = view.findViewById(R.id.animating_image_view);
        animatingViewLayout = view.findViewById(R.id.animating_image_view_layout);
        whiteViewLayout = view.findViewById(R.id.white_view_layout);
        buttonBlock = view.findViewById(R.id.button_block);
        safeAttachBlock = view.findViewById(R.id.safe_attach_block);
    }

    /**
     * Only fills an empty title, so a title the activity already has is never replaced.
     */
    private void updateActivityTitle() {
        if (attachHolder != null && getActivity() != null && TextUtils.isEmpty(getActivity().getTitle())) {
            getActivity().setTitle(attachHolder.getAttach().getFullName());
        }
    }

    /**
     * Used at the start of the open animation: the window goes transparent so the fake background
     * shows through, the views are placed at the start rect, and any later size change of the
     * animating view re-runs applyRectLayout.
     */
    protected void prepareCloseAnimation() {
        setWindowBackground(Color.TRANSPARENT);
        prepareOpenAnimationViews();
        getAnimatingView().setOnSizeChangeListener((left, top, right, bottom) -> onSizeChanged(left, top, right, bottom));
    }

    /**
     * endRect comes from the subclass; computeStartRect needs non-null preview info and a laid-out
     * animating layout.
     */
    protected void computeRects() {
        startRect = computeStartRect();
        endRect = getFittedRect();
    }

    // Preview position relative to the animating layout.
    private Rect computeStartRect() {
        int[] location = new int[2];
        animatingViewLayout.getLocationInWindow(location);
        int left = getPreviewInfo().startX - location[0];
        int top = getPreviewInfo().startY - location[1];
        // Example: preview in the window at (100, 300), size 200×150, with the layout in the window
        // at (0, 80). This gives Rect(100, 220, 300, 370).
        return new Rect(left, top, getPreviewInfo().width + left, getPreviewInfo().height + top);
    }

    /**
     * Recomputes both rects, then moves the content to the fitted rect, so a size change during or
     * after the animation keeps the content fitted.
     */
    protected void applyRectLayout() {
        computeRects();
        setContentBounds(endRect);
    }

    /**
     * Fills the generic file screen with name, localized size and a type icon. The cast requires
     * detectMimeType to return a FileType.
     */
    private void bindUnknownFileViews() {
        String size = FileUtils.getLocalizedFileSize(getContext(), getAttachInformation().getFileSizeInBytes());
        TextView titleTextView = unknownFileContainer.findViewById(R.id.unknown_file_title);
        TextView sizeTextView = unknownFileContainer.findViewById(R.id.unknown_file_size);
        titleTextView.setText(getAttachInformation().getFullName());
        sizeTextView.setText(size);
        AttachMimetypeFactory mimetypeFactory = new AttachMimetypeFactory();
        String attachFileName = AttachmentHelper.getAttachFileName(getContext(), getAttachInformation());
        FileType mimeType = (FileType) mimetypeFactory.detectMimeType(attachFileName, getActivity());
        RelativeLayout iconContainer = unknownFileContainer.findViewById(R.id.unknown_file_icon_container);
        iconContainer.setBackgroundResource(mimeType.getBackgroundRes());
        ImageView imageView = unknownFileContainer.findViewById(R.id.attachment_attach_icon);
        TextView textView = unknownFileContainer.findViewById(R.id.attachment_attach_extension);
        // An icon resource of 0 means the type has no icon, so the file extension text is shown in
        // its place.
        if (mimeType.getIconRes() == 0) {
            imageView.setVisibility(View.INVISIBLE);
            textView.setVisibility(View.VISIBLE);
            textView.setText(AttachViewBinder.getFileExtension(getContext(), getAttachInformation()));
        } else {
            imageView.setVisibility(View.VISIBLE);
            textView.setVisibility(View.INVISIBLE);
            imageView.setImageResource(mimeType.getIconRes());
            // For archives the icon's top margin is set to 0 and the other margins are kept.
            if (MimetypeFactory.isZip(AttachmentHelper.getAttachFileName(getContext(), getAttachInformation()), requireActivity())) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
                layoutParams.setMargins(layoutParams.leftMargin, 0, layoutParams.rightMargin, layoutParams.bottomMargin);
                imageView.setLayoutParams(layoutParams);
            }
        }
    }

    private void bindRetryClick() {
        getRetryButton().setOnClickListener(this::onRetryClicked);
    }

    private void bindOpenClick() {
        openButton.setOnClickListener(this::onOpenClicked);
    }

    private void bindCancelClick() {
        cancelButton.setOnClickListener(this::onCancelClicked);
    }

    private void bindPermissionRetryClick() {
        Button retry = permissionDeniedContainer.findViewById(R.id.request_permission_btn);
        retry.setOnClickListener(this::onPermissionRetryClicked);
    }

    /**
     * The four click handlers below only forward to the presenter, which decides what happens
     * next.
     */
    private void onCancelClicked(View view) {
        getPresenter().onCancelClick();
    }

    private void onOpenClicked(View view) {
        getPresenter().onOpenButtonClick();
    }

    private void onPermissionRetryClicked(View view) {
        getPresenter().onRequestPermissionClick();
    }

    private void onRetryClicked(View view) {
        getPresenter().onRetryClick();
    }

    /**
     * The link icon is shown only for link or cloud attaches; animateVisibility fades it in while
     * an open animation is pending.
     */
    private void bindAttachLinkIcon(View view) {
        ImageView unknownFileAttachLinkIcon = view.findViewById(R.id.unknown_file_attachlink_icon);
        animateVisibility(AttachmentHelper.isAttachLink(getAttachInformation()) || AttachmentHelper.isAttachCloud(getAttachInformation()), unknownFileAttachLinkIcon);
    }

    /**
     * Wires retry, open, cancel and permission retry; called from prepareViewsToShow, so the
     * listeners exist only after the views are shown.
     */
    private void bindClickListeners() {
        bindRetryClick();
        bindOpenClick();
        bindCancelClick();
        bindPermissionRetryClick();
    }

    /**
     * Clips the white view layout so the growing white box never draws over the toolbar area.
     */
    protected void updateClipBounds() {
        whiteViewLayout.setClipBounds(computeClipBounds());
    }

    // Visible area of the animating layout below the toolbar.
    protected Rect computeClipBounds() {
        Rect computedRect = new Rect();
        animatingViewLayout.getGlobalVisibleRect(computedRect);
        // Example: a global visible rect of (0, 80, 1080, 1920) with a toolbar height of 168 gives
        // Rect(0, 168, 1080, 1920); left is always 0 and the layout's own top is dropped.
        computedRect = new Rect(0, getResources().getDimensionPixelSize(R.dimen.toolbar_min_height), computedRect.right, computedRect.bottom);
        return computedRect;
    }

    /**
     * computeRects must run first, since setWhiteViewBounds and the clip both use the fresh
     * startRect.
     */
    private void prepareOpenAnimationViews() {
        computeRects();
        applyPreviewDrawable();
        setWhiteViewBounds(startRect);
        updateClipBounds();
    }

    /**
     * Example: Rect(100, 220, 300, 370) gives a 200×150 white view with left margin 100 and top
     * margin 220.
     */
    private void setWhiteViewBounds(Rect startBound) {
        android.view.ViewGroup.MarginLayoutParams params =
                new RelativeLayout.LayoutParams(startBound.right - startBound.left, startBound.bottom - startBound.top);
        params.setMargins(startBound.left, startBound.top, 0, 0);

        whiteView.setLayoutParams(params);
    }

    /**
     * The open set drives the enter animations over getOpenAnimationDuration through a recording
     * interpolator, which getCloseAnimationDuration later reads. The activity must implement
     * Animator.AnimatorListener or the cast throws.
     */
    private void startOpenAnimation() {
        prepareCloseAnimation();
        openAnimatorSet = new AnimatorSet();
        openAnimatorSet.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled = false;

            @Override
            public void onAnimationCancel(Animator animation) {
                // The cancelled flag is read in onAnimationEnd, which runs after a cancel too, so
                // a cancelled open does not lay out the final views.
                cancelled = true;
                isOpenAnimating = false;
                notifyAnimationEnded();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                logger.d("bitmap. endAnim " + isAdded());
                isOpenAnimating = false;
                if (!cancelled && isAdded()) {
                    onOpenAnimationEnd();
                }
                notifyAnimationEnded();
            }
        });
        final Animator.AnimatorListener activityListener = (Animator.AnimatorListener) getActivity();
        openAnimatorSet.addListener(activityListener);
        openAnimatorSet.playTogether(createEnterAnimations(startRect, endRect));
        openInterpolator = new OpenAnimationInterpolator();
        openAnimatorSet.setInterpolator(openInterpolator);
        openAnimatorSet.setDuration(getOpenAnimationDuration());
        openAnimatorSet.start();
        // Set only after start() and reported to the animation listener.
        isOpenAnimating = true;
        logger.d("bitmap. startAnimation");
        notifyAnimationStarted();
    }

    /**
     * Runs on the first pre-draw, so the views are measured and onViewCreated has already made the
     * presenter; if either check fails the views are shown without animation.
     */
    private void tryStartOpenAnimation(View view, Bundle savedInstanceState) {
        if (isContentReady() && isPresenterReady()) {
            logger.d("ImageFragment: bitmap. measured");
            startOpenAnimation();
        } else {
            logger.d("ImageFragment: bitmap. not measured");
            prepareViewsToShow(savedInstanceState, view);
        }
    }

    /**
     * Only the attach currently selected in the gallery resets the host's immersive mode.
     */
    private void resetImmersiveEffect() {
        if (immersiveEffectHost != null && isCurrentAttach()) {
            immersiveEffectHost.resetImmersive();
        }
    }

    private void notifyAnimationStarted() {
        if (getAnimationListener() != null) {
            getAnimationListener().onAttachAnimationStart();
        }
    }

    private void notifyAnimationEnded() {
        if (getAnimationListener() != null) {
            getAnimationListener().onAttachAnimationEnd();
        }
    }

    /**
     * The new edges are ignored; both rects are recomputed from the current layout.
     */
    private void onSizeChanged(int left, int top, int right, int bottom) {
        applyRectLayout();
    }

    protected final TextView getProgressMessage() {
        return progressMessage;
    }

    protected final ProgressBar getProgressBar() {
        return progressBar;
    }

    protected final View getCancelButton() {
        return cancelButton;
    }

    protected final View getRetryButton() {
        return retryButton;
    }

    protected final View getOpenButton() {
        return openButton;
    }

    protected final View getErrorView() {
        return errorLoadingContainer;
    }

    protected final View getUnknownFileContainer() {
        return unknownFileContainer;
    }

    protected final View getPermissionDeniedContainer() {
        return permissionDeniedContainer;
    }

    protected final View getUnknownFileSizeView() {
        return unknownFileSizeView;
    }

    protected final View getUnsupportedFormatMessage() {
        return unsupportedFormatMessage;
    }

    /**
     * Alpha is forced to 0 before the 200 ms fade to 1, so the view never flashes at full opacity.
     */
    private void fadeInView(View view) {
        view.setVisibility(View.VISIBLE);
        view.setAlpha(0.0f);

        ViewPropertyAnimator viewPropertyAnimator = view.animate().alpha(1.0f);
        viewPropertyAnimator.setDuration(200);
        viewPropertyAnimator.setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                logger.d("View.VISIBLE onAnimationEnd " + view.getId());
            }
        });
        viewPropertyAnimator.start();
    }

    /**
     * Fades over 200 ms and then sets INVISIBLE, not GONE, so the view keeps its place in the
     * layout.
     */
    protected void fadeOutView(View view) {
        view.setAlpha(1.0f);

        ViewPropertyAnimator viewPropertyAnimator = view.animate().alpha(0.0f);
        viewPropertyAnimator.setDuration(200);
        viewPropertyAnimator.setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                logger.d("View.GONE onAnimationEnd   " + view.getId());
                view.setVisibility(View.INVISIBLE);
            }
        });
        viewPropertyAnimator.start();
    }

    // Views are not shown any more once the close animation has started.
    protected void animateVisibility(boolean enlarge, View... views) {
        // Empty or null arrays do nothing, and null entries are skipped.
        if (views == null || views.length <= 0 || (closeAnimatorSet != null && enlarge)) {
            return;
        }
        for (View view : views) {
            if (view == null) {
                continue;
            }
            // Only showing is animated, and only when an open animation is pending and the view is
            // not yet visible; hiding is always immediate.
            if (enlarge && shouldAnimateOpen) {
                if (view.getVisibility() != View.VISIBLE) {
                    fadeInView(view);
                }
            } else {
                view.setVisibility(enlarge ? View.VISIBLE : View.INVISIBLE);
            }
        }
    }

    /**
     * Like animateVisibility without any fade or close-animation check.
     */
    protected void setViewsVisibility(boolean enlarge, View... views) {
        for (View view : views) {
            if (view != null) {
                view.setVisibility(enlarge ? View.VISIBLE : View.INVISIBLE);
            }
        }
    }

    /**
     * Saved as "need_show_error_area" and read back by shouldShowErrorArea.
     */
    private boolean isErrorLoadingVisible() {
        return errorLoadingContainer.getVisibility() == View.VISIBLE;
    }

    /**
     * Shows the unknown file container, permission container and size view at once, and hides the
     * error, progress, message, open, cancel and unsupported views.
     */
    private void showErrorState() {
        setViewsVisibility(true, getUnknownFileContainer(), getPermissionDeniedContainer(), getUnknownFileSizeView());
        animateVisibility(false, getErrorView(), getProgressBar(), getProgressMessage(), getOpenButton(),
                getCancelButton(),
                getUnsupportedFormatMessage());
    }

    /**
     * Colors the decor view itself, behind every view of the activity.
     */
    protected void setWindowBackground(int color) {
        requireActivity().getWindow().getDecorView().setBackgroundDrawable(new ColorDrawable(color));
    }

    private int getCurrentBackgroundColor() {
        // The cast requires the fake background to be a ColorDrawable or null.
        ColorDrawable colorDrawable = (ColorDrawable) fakeWindowBackground.getBackground();
        // Opaque white is treated like no color and falls back to getBackgroundColor(). The
        // cast requires the background to be a ColorDrawable or null.
        if (colorDrawable != null && colorDrawable.getColor() != Color.WHITE) {
            return colorDrawable.getColor();
        } else {
            return getBackgroundColor();
        }
    }

    // Remembers the last animation fraction so the close animation can reuse it.
    private static class OpenAnimationInterpolator extends LinearInterpolator {
        private float progress;

        public float getProgress() {
            return progress;
        }

        @Override
        public float getInterpolation(float input) {
            // Only the last input fraction is recorded; the output stays linear.
            progress = input;
            return super.getInterpolation(input);
        }
    }

    private interface BackPressAction<T> {
        void execute(T object);
    }

    /**
     * Implemented by the hosting activity, found in onAttach and cleared in onDetach, so every
     * caller checks it for null.
     */
    public interface ImmersiveEffectHost {
        boolean isImmersiveVisible();

        void resetImmersive();

        ImmerseEffect getImmersiveEffect();
    }

    /**
     * Interpolates each edge on its own and rounds. Example: fraction 0.5 from Rect(100, 220, 300,
     * 370) to Rect(0, 300, 1080, 1110) gives Rect(50, 260, 690, 740).
     */
    protected static class RectEvaluator implements TypeEvaluator<Rect> {
        @Override
        public Rect evaluate(float fraction, Rect startValue, Rect endValue) {
            int left = Math.round(startValue.left + ((endValue.left - startValue.left) * fraction));
            int top = Math.round(startValue.top + ((endValue.top - startValue.top) * fraction));
            int right = Math.round(startValue.right + ((endValue.right - startValue.right) * fraction));
            int bottom = Math.round(startValue.bottom + ((endValue.bottom - startValue.bottom) * fraction));
            return new Rect(left, top, right, bottom);
        }
    }

    /**
     * Lets ObjectAnimator move a drawable's bounds; set calls invalidateSelf so each frame
     * redraws.
     */
    private static class DrawableBoundsProperty extends Property<Drawable, Rect> {

        public DrawableBoundsProperty() {
            super(Rect.class, "bounds");
        }

        @Override
        public Rect get(Drawable drawable) {
            return drawable.getBounds();
        }

        @Override
        public void set(Drawable drawable, Rect bound) {
            drawable.setBounds(bound);
            drawable.invalidateSelf();
        }
    }

    /**
     * Used when back is pressed and the content can animate back into its preview.
     */
    private static class PlayCloseAnimationAction implements BackPressAction<AttachFragment> {
        @Override
        public void execute(AttachFragment object) {
            object.startCloseAnimation();
        }
    }

    /**
     * Used when back is pressed and no close animation can run.
     */
    private static class FinishAction implements BackPressAction<AttachFragment> {
        @Override
        public void execute(AttachFragment object) {
            object.requireActivity().finish();
        }
    }

    /**
     * run does nothing if the fragment was collected or is no longer added when the delayed
     * callback fires.
     */
    private static class ActionWeakWrapper<T extends Fragment> implements Runnable {
        private final WeakReference<T> mReference;
        private final BackPressAction<T> mAction;

        @Override
        public void run() {
            final T object = mReference.get();
            if (object != null && object.isAdded()) {
                mAction.execute(object);
            }
        }

        private ActionWeakWrapper(T object, BackPressAction<T> action) {
            mReference = new WeakReference<>(object);
            mAction = action;
        }
    }

    /**
     * Null arguments throw IllegalArgumentException, and "attach_holder" must hold an
     * AttachHolder. The same bundle is handed to the chosen fragment, so onCreate reads these
     * keys.
     */
    public static AttachFragment newInstance(Context context, Bundle arguments) {
        if (arguments == null) {
            throw new IllegalArgumentException("Arguments not found");
        }
        AttachHolder attachHolder = (AttachHolder) arguments.getSerializable("attach_holder");
        CloudConfig cloudConfig = ConfigurationRepository.from(context).getConfiguration().getCloudConfig();
        // With the viewer config on, the config's viewer type decides; otherwise only previewable
        // attaches get the image fragment.
        if (cloudConfig.isFileViewerConfigEnabled()) {
            AttachFragment viewerFragment = createFragmentForViewer(cloudConfig.getFileViewerConfig(), attachHolder.getAttach());
            viewerFragment.setArguments(arguments);
            return viewerFragment;
        } else {
            BaseAttachFragment fragment;
            if (AttachmentHelper.isPreviewable(context, attachHolder.getAttach())) {
                fragment = new ImageFragment();
            } else {
                fragment = new UnknownAttachFragment();
            }
            fragment.setArguments(arguments);
            return fragment;
        }
    }

    /**
     * Subclasses place their content in the given rect, relative to the animating layout.
     */
    protected abstract void setContentBounds(Rect rect);

    /**
     * The rect the content should fill once open; it becomes endRect.
     */
    protected abstract Rect getFittedRect();

    protected abstract int getLayoutId();

    /**
     * A menu resource here, since onCreateOptionsMenu inflates it.
     */
    abstract int getToolbarTheme();

    protected abstract Drawable createBackground();

    /**
     * Together with isPresenterReady this decides whether the open animation runs.
     */
    protected abstract boolean isContentReady();

    protected abstract void showEmptyAttachWarning();

    protected abstract void showLoadingView();

    protected abstract void displayAttachPreview();

    @Override
    public ImmerseEffect getImmerseEffect() {
        return ImmerseEffect.newAlwaysShown();
    }

    /**
     * For subclass animations. When added to the open or close AnimatorSet, the set's own
     * setInterpolator and setDuration replace this interpolator and duration.
     */
    protected ObjectAnimator createBoundsAnimator(Drawable target, Rect startBounds, Rect endBounds, long duration) {
        ObjectAnimator bounds = ObjectAnimator.ofObject(target, new DrawableBoundsProperty(), new RectEvaluator(), startBounds, endBounds);
        bounds.setInterpolator(new AccelerateDecelerateInterpolator());
        bounds.setDuration(duration);
        return bounds;
    }

    /**
     * Hides the permission container, resets immersive mode for the visible page, and configures
     * the toolbar only when this page is the one the user sees.
     */
    protected void updateAttachVisibility() {
        animateVisibility(false, getPermissionDeniedContainer());
        if (getImmersiveEffectHost() != null && getUserVisibleHint()) {
            getImmersiveEffectHost().resetImmersive();
        }
        if (toolbarConfigurator != null && userVisible) {
            toolbarConfigurator.configure(getAttachInformation());
        }
    }

    protected void updateErrorVisibilityDefault() {
        updateErrorVisibility(false);
    }

    /**
     * The unsupported message shows only when available is true and the attach can be opened at
     * all. Example: false shows the open button and hides the message; true after a failed open
     * hides the button and shows the message.
     */
    protected void updateErrorVisibility(boolean available) {
        boolean showUnsupported = AttachmentHelper.isAvailableForOpen(getActivity(), getAttachInformation()) && available;
        animateVisibility(!showUnsupported, getOpenButton());
        animateVisibility(showUnsupported, getUnsupportedFormatMessage());
    }

    /**
     * Called from onResume and setUserVisibleHint, whichever comes second, so it runs once the
     * page is both resumed and visible.
     */
    protected void updateToolbar() {
        if (toolbarConfigurator != null) {
            toolbarConfigurator.configure(getAttachInformation());
        }
        getPresenter().onAttachVisible();
    }

    protected ObjectAnimator createBackgroundColorAnimator(int startColor, int endColor, long duration) {
        ObjectAnimator backgroundColor = ObjectAnimator.ofInt(fakeWindowBackground, "backgroundColor", startColor, endColor);
        // ArgbEvaluator blends each channel; ofInt alone would interpolate the packed int and pass
        // through unrelated colors.
        backgroundColor.setEvaluator(new ArgbEvaluator());
        backgroundColor.setDuration(duration);
        return backgroundColor;
    }

    protected boolean isOpenAnimatingValue() {
        return isOpenAnimating;
    }

    protected boolean shouldShowErrorArea(Bundle savedInstanceState) {
        return savedInstanceState != null && savedInstanceState.getBoolean("need_show_error_area", false);
    }

    /**
     * A second call does not build another close animation. The collapse call requires the
     * activity to be AttachmentGalleryActivity. The exit duration is read from the open
     * interpolator before the open set is cancelled below, and the activity finishes when the
     * close animation ends.
     */
    protected void startCloseAnimation() {
        isClosing = true;
        if (closeAnimatorSet == null) {
            shouldAnimateOpen = true;
            onTransitionEnd();
            if (isAdded()) {
                ((AttachmentGalleryActivity) requireActivity()).collapseToolbar();
            }
            closeAnimatorSet = new AnimatorSet();
            closeAnimatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    if (isAdded()) {
                        requireActivity().finish();
                    }
                }
            });
            final Animator.AnimatorListener activityListener = (Animator.AnimatorListener) getActivity();
            closeAnimatorSet.addListener(activityListener);
            closeAnimatorSet.playTogether(createExitAnimations(startRect, endRect));
            closeAnimatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
            closeAnimatorSet.setDuration(getCloseAnimationDuration());
            closeAnimatorSet.start();
        }
        // The open animation is cancelled after the close one starts, and its cancel handler then
        // reports the animation end.
        if (openAnimatorSet != null) {
            openAnimatorSet.cancel();
            openAnimatorSet = null;
        }
    }

    /**
     * The default fades the fake background from its current color to transparent white;
     * subclasses get the rects for their own exit animations.
     */
    protected List createExitAnimations(Rect startRect, Rect endRect) {
        return Collections.singletonList(createBackgroundColorAnimator(getCurrentBackgroundColor(),
                Color.argb(0, 255, 255, 255), getCloseAnimationDuration()));
    }

    /**
     * With no open animation, 1.0 is returned, so closing uses the full duration.
     */
    protected float getOpenInterpolation() {
        OpenAnimationInterpolator interpolator = openInterpolator;
        return interpolator == null ? 1.0f : interpolator.getProgress();
    }

    protected long getCloseAnimationDuration() {
        // Example: back pressed at 60% of the open animation gives 0.6 × 200 = 120 ms; with no
        // open animation it is 200 ms.
        return (long) (getOpenInterpolation() * 200.0f);
    }

    /**
     * The default fades the fake background from transparent white to the subclass background
     * color.
     */
    protected List createEnterAnimations(Rect startRect, Rect endRect) {
        return Collections.singletonList(createBackgroundColorAnimator(Color.argb(0, 255, 255, 255), getBackgroundColor(), getOpenAnimationDuration()));
    }

    protected long getOpenAnimationDuration() {
        return 200L;
    }

    protected abstract int getBackgroundColor();

    /**
     * Opens a file browser to pick where to save, keyed by the attach type and name; the result
     * comes back as SAVE_ATTACHMENT in onRequestResult. Nothing happens when detached.
     */
    @Override
    public void showEmptyState() {
        FileBrowserIntentProcessorCompat intentCreator = new FileBrowserIntentProcessorCompat();
        Context context = getContext();
        if (context == null) {
            return;
        }

        Intent intent = intentCreator.createIntent(context,
                getAttachInformation().getContentType(),
                getAttachInformation().getFullName());
        startActivityForRequest(intent, RequestCode.SAVE_ATTACHMENT);
        requireActivity().overridePendingTransition(R.anim.open_up_activity, R.anim.close_up_activity);

    }

    @Override
    public void showRetryButton() {
        // Finishes the activity with RESULT_CANCELED and a "mail_deleted" extra for the caller.
        Intent result = new Intent().putExtra("mail_deleted", true);
        requireActivity().setResult(Activity.RESULT_CANCELED, result);
        requireActivity().finish();
    }

    @Override
    public void hideRetryButton() {
        // Shows a 1.5 s snackbar whose retry re-sends the path stored in saveToCloudListener; the
        // activity's snackbar host is used when it has one.
        SnackbarParams params = new SnackbarParams()
                .setMessage(getString(R.string.save_to_cloud_unable_to_upload_one))
                .setButton(getString(R.string.retry), saveToCloudListener)
                .setDuration(1500);

        if (getActivity() instanceof SnackbarUpdater) {
            ((SnackbarUpdater) getActivity()).showSnackbar(params);
        } else {
            SnackbarWrapper snackbar = SnackbarWrapper.ofFragment(this);
            snackbar.display(params);
        }
    }

    /**
     * Enables or disables every item except save and share. The save-to-cloud item is removed
     * unless the account supports that feature and the presenter reports empty attaches.
     */
    @Override
    public void updateMenu(Menu menu, boolean isEnabled) {
        for (int i = 0; i < menu.size(); i++) {
            int id = menu.getItem(i).getItemId();
            if (isNotSaveOrShareAction(id)) {
                menu.getItem(i).setEnabled(isEnabled);
            }
        }
        MenuItem item = menu.findItem(R.id.toolbar_action_save_to_cloud);
        if (item != null) {
            boolean featureSupported = CommonDataManager.from(getActivity())
                    .isFeatureSupported(MailFeature.SAVE_TO_CLOUD);
            boolean trigger = getPresenter().hasEmptyAttaches();
            if (!featureSupported || !trigger) {
                menu.removeItem(item.getItemId());
            }
        }
    }

    /**
     * Reports the text through the app reporter, through the activity's snackbar when it is a
     * SnackbarUpdater; nothing is shown when detached.
     */
    @Override
    public void showMessage(String message) {
        if (isAdded()) {
            FragmentActivity activity = getActivity();
            SnackbarUpdater snackbarUpdater;

            if (activity instanceof SnackbarUpdater) {
                snackbarUpdater = (SnackbarUpdater) activity;
            } else {
                snackbarUpdater = null;
            }
            ErrorBuilder builder = AppReporter
                    .obtain(activity)
                    .builder()
                    .withText(message);
            if (snackbarUpdater != null) {
                builder = (ErrorBuilder) builder.withSnackbar(snackbarUpdater);
            }
            builder.report();
        }
    }

    @Override
    public void showMessageRes(int id) {
        // The resolved string is passed to showFolderPath as a folder path, so it can open the
        // save-to-cloud progress dialog.
        showFolderPath(getString(id));
    }

    @Override
    public void showTextRes(int id) {
        if (isAdded()) {
            showMessage(getString(id));
        }
    }

    @Override
    public void showContent() {
        // Runs the private no-argument state switch only while attached.
        if (isAdded()) {
            showErrorState();
        }
    }

    /**
     * The presenter calls this once the attach file is loaded (and again after an image is
     * decoded).
     */
    @Override
    public void showNoAttachesState() {
        onAttachReady();
    }

    /**
     * The presenter calls this for an empty attach, which is never downloaded.
     */
    @Override
    public void hideLoading() {
        showEmptyAttachState();
    }

    /**
     * Subclasses can override this hook; by default it asks the subclass to draw the preview.
     */
    protected void onAttachReady() {
        displayAttachPreview();
    }

    protected AttachPresenter getPresenter() {
        return presenter;
    }

    protected final View getEmptyAttachContainer() {
        return emptyAttachContainer;
    }

    protected final View getSafeAttachBlock() {
        return safeAttachBlock;
    }

    /**
     * Always shows a chooser titled "Open", even when one app could handle the file.
     */
    @Override
    public void showLoadedFile(File file) {
        Intent open = createOpenIntent(file);
        Intent chooser = Intent.createChooser(open, "Open");
        startExternalIntent(chooser);
    }

    @Override
    public void showDownloadProgress(long current, long max) {
        // A zero max is skipped so nothing divides by zero; a negative max updates the text but
        // not the bar. Example: 512 KB of 2048 KB sets 512 × 100 / 2048 = 25.
        if (progressBar != null && max != 0) {
            String message = String.format("%s / %s",
                    FileUtils.getLocalizedFileSize(getActivity(), current),
                    FileUtils.getLocalizedFileSize(getActivity(), max));
            progressMessage.setText(message);
            if (max > 0) {
                int progress = (int) (current * 100 / max);
                progressBar.setProgress(progress);
            }
        }
    }

    @Override
    public void openCloudFile(File file, CloudConfig cloudConfig) {
    }

    /**
     * The menu is refreshed first, so save actions reflect the saved file.
     */
    @Override
    public void showFileSaved(boolean preview) {
        refreshOptionsMenu();
        showErrorState(preview);
    }

    protected abstract void showErrorState(boolean preview);

    /**
     * Null-safe because the presenter is only created in onViewCreated.
     */
    protected boolean isPresenterReady() {
        return getPresenter() != null && getPresenter().canSaveAll();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        FragmentActivity activity = requireActivity();
        // Both hosts come from the activity through CastUtils.checkedCast, and analytics from the
        // app dependencies.
        immersiveEffectHost = (ImmersiveEffectHost) CastUtils.checkedCast(activity, ImmersiveEffectHost.class);
        toolbarConfigurator = (AttachToolbarConfigurator) CastUtils.checkedCast(activity, AttachToolbarConfigurator.class);
        analytics = MailAppDependencies.analytics(requireContext());
    }

    /**
     * Always consumes the press. If the immersive bars are hidden they are restored first and the
     * next step is delayed. The close animation runs only when isContentBindable holds; otherwise
     * the activity finishes.
     */
    @Override
    public boolean onBackPressed() {
        getAnalytics().attachScreenBackClick();
        boolean immersiveEffectShown = false;
        ImmersiveEffectHost host = getImmersiveEffectHost();
        if (host != null && !host.isImmersiveVisible()) {
            restoreImmersiveEffect();
            immersiveEffectShown = true;
        }
        if (isContentBindable()) {
            performBackAction(immersiveEffectShown, new PlayCloseAnimationAction());
        } else {
            performBackAction(immersiveEffectShown, new FinishAction());
        }
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = requireArguments();
        attachHolder = (AttachHolder) args.getSerializable("attach_holder");
        mailAccount = args.getString("mail_account");
        containsEmptyAttach = args.getBoolean("mail_contains_empty_attach");
        wasRestored = savedInstanceState != null;
        // A restored fragment, one without preview info, or one that is not the current page never
        // animates open.
        shouldAnimateOpen = !wasRestored && getPreviewInfo() != null && isCurrentAttach();
        // A fragment saved while closing finishes the activity as soon as it is recreated.
        if (savedInstanceState != null && savedInstanceState.getBoolean("call_activity_finish")) {
            requireActivity().finish();
        }
        permissionHost = new PermissionHost(this);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(getToolbarTheme(), menu);
        // The additional gallery actions are left out when the mail has an empty attach.
        if (!containsEmptyAttach) {
            inflater.inflate(R.menu.attachments_gallery_additional, menu);
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(getLayoutId(), container, false);
        bindViews(root);
        logger.d("bitmap. onCreateView" + AttachFragment.this);
        final View view = root.findViewById(R.id.attach_container);
        // Clips the attach container to its outline, for example rounded corners.
        view.setClipToOutline(true);
        ImageLoaderRepository imageLoaderRepository = Locator.from(getActivity()).locate(ImageLoaderRepository.class);
        ImageLoader imageLoader = imageLoaderRepository.getImageLoader(mailAccount);
        AttachViewBinder binder = new AttachViewBinder(getActivity(), imageLoader, AttachLocation.FULLSCREEN_ATTACH_VIEW);
        binder.bindConvertView(view, getAttachInformation());
        // The open animation needs a loaded thumbnail; without one the views are shown at once.
        if (shouldAnimateOpen && AttachViewBinder.hasThumbnailLoaded(getContext(), view, getAttachInformation())) {
            final View previewView = root.findViewById(R.id.preview_container);
            // The open animation needs measured views, so it waits for the first draw.
            previewView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    // Removed on first use so the animation starts only once.
                    previewView.getViewTreeObserver().removeOnPreDrawListener(this);
                    tryStartOpenAnimation(root, savedInstanceState);
                    return true;
                }
            });
        } else {
            resetImmersiveEffect();
            prepareViewsToShow(savedInstanceState, root);
            enableOptionsMenu();
        }
        // Pads the button block by the bottom system inset.
        UiExtensionsKt.applyInsets(buttonBlock, Insets.BOTTOM);
        return root;
    }

    @Override
    public void onDestroy() {
        // Tells the holder this fragment is going away; attachHolder must not be null here.
        attachHolder.clearFragment();
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        immersiveEffectHost = null;
        super.onDetach();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each toolbar action maps to one presenter call; the cloud save action also logs an
        // analytics event.
        switch (item.getItemId()) {
            case R.id.toolbar_action_open:
                getPresenter().onOpenMenuClick();
                return true;
            case R.id.toolbar_action_share:
                getPresenter().onAttachClick();
                return true;
            case R.id.toolbar_action_save_attach:
                getPresenter().onAttachLongClick();
                return true;
            case R.id.toolbar_action_save_as:
                getPresenter().refreshAttaches();
                return true;
            case R.id.toolbar_action_save_to_cloud:
                getPresenter().loadAttaches();
                getAnalytics().onSaveFileToCloud();
                return true;
        }
        // Unhandled ids go to super but false is returned whatever super reports.
        super.onOptionsItemSelected(item);
        return false;
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        getPresenter().prepareMenu(menu);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The PermissionHost created in onCreate gets every permission result.
        permissionHost.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (userVisible) {
            updateToolbar();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        userVisible = isVisibleToUser;
        if (isResumed() && userVisible) {
            updateToolbar();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves whether the error area is visible and whether closing began, then lets the
        // presenter save its own state.
        outState.putBoolean("need_show_error_area", isErrorLoadingVisible());
        outState.putBoolean("call_activity_finish", isClosing);
        getPresenter().onSaveState(outState);
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        Bundle arguments = requireArguments();
        String messageId = arguments.getString("mail_id");
        String sender = arguments.getString("from");
        long folderId = arguments.getLong("folder_id");
        // The presenter is created after onCreateView, so code run from onCreateView directly must
        // not need it; the deferred pre-draw path runs later.
        createPresenter(messageId, mailAccount, sender, containsEmptyAttach, attachHolder, folderId);
        getPresenter().onCreate(savedInstanceState);
    }

    protected void createPresenter(String serverId, String mailAccount, String sender, boolean containsEmptyAttach, AttachHolder holder, long folderId) {
        presenter = getPresenterFactory().createAttachPresenter(this, serverId, mailAccount, sender, containsEmptyAttach, holder, folderId);
    }

    protected void prepareViewsToShow(Bundle savedInstanceState, View view) {
        // The window goes black only for the current page or after a restore, so other pages do
        // not change the shared window.
        if (isCurrentAttach() || savedInstanceState != null) {
            setWindowBackground(Color.BLACK);
        }
        bindUnknownFileViews();
        bindClickListeners();
        bindAttachLinkIcon(view);
        enableOptionsMenu();
    }

    public MailAppAnalytics getAnalytics() {
        return analytics;
    }

    protected void refreshOptionsMenu() {
        // Asks the activity to re-run onPrepareOptionsMenu, which goes through the presenter.
        if (getActivity() != null) {
            getActivity().invalidateOptionsMenu();
        }
    }

    protected void restoreImmersiveEffect() {
        enableOptionsMenu();
        ImmersiveEffectHost host = getImmersiveEffectHost();
        if (host != null && host.getImmersiveEffect() != null) {
            // Shows the immersive bars and re-enables the menu.
            host.getImmersiveEffect().show(true);
        }
    }

    @Override
    public void openCloudFolderChooser(CloudFolderChooserFeature cloudFolderChooserFeature) {
        Intent intent = cloudFolderChooserFeature.createChooserIntent(requireContext());
        // The chosen folder comes back as GET_CLOUD_PATH_FOR_ONE_ATTACH.
        startActivityForRequest(intent, RequestCode.GET_CLOUD_PATH_FOR_ONE_ATTACH);
    }

    @Override
    public void onRequestResult(RequestCode requestCode, int resultCode, Intent data) {
        super.onRequestResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Folder picked: only an OK result with data goes to the presenter.
            case GET_CLOUD_PATH_FOR_ONE_ATTACH:
                if (resultCode == Activity.RESULT_OK) {
                    getPresenter().onAttachResult(data);
                }
                break;
            case SAVE_TO_CLOUD:
                // The save-to-cloud dialog reports through RESULT_CANCELED, and only a non-null
                // intent reaches the presenter.
                if (resultCode == Activity.RESULT_CANCELED) {
                    if (data != null) {
                        getPresenter().handleIntent(data);
                    }
                }
                break;
            // An OK file browser result is turned into a callback to onFilePicked or
            // onFolderPicked.
            case SAVE_ATTACHMENT:
                if (resultCode == Activity.RESULT_OK) {
                    FileBrowserIntentProcessorCompat processor = new FileBrowserIntentProcessorCompat();
                    processor.saveResult(data, this);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void setAnimationListener(AttachAnimationListener listener) {
        animationListener = listener;
    }

    /**
     * Called as closing begins. If no open animation exists, the views are laid out and the
     * content is placed at its fitted rect, so the exit animations start from the open layout.
     */
    protected void onTransitionEnd() {
        setWindowBackground(Color.TRANSPARENT);
        if (openAnimatorSet == null) {
            prepareOpenAnimationViews();
            setContentBounds(endRect);
        }
    }

    protected void onOpenAnimationEnd() {
        logger.d("bitmap. onAnimEnd");
        // Shows the final views with no saved state and stops further fade-ins.
        prepareViewsToShow(null, getView());
        shouldAnimateOpen = false;
    }

    @Override
    public void onFilePicked(Uri uri) {
        logger.d("Content uri to save attach is '" + uri + "'");
        getPresenter().onUriSelected(uri);
    }

    @Override
    public void onFolderPicked(String path) {
        logger.d("Directory is '" + path + "' to which downloaded attach will be saved");
        getPresenter().openFile(path);
    }

    @Override
    public void showSaveDialog() {
        showLoadingView();
    }

    @Override
    public void showFolderPath(String path) {
        // Only Attach instances can be saved to the cloud; other attach types are ignored.
        if (!(getAttachInformation() instanceof Attach)) {
            return;
        }
        // The fragment tag keeps a second progress dialog from stacking; commitAllowingStateLoss
        // lets it be added after state is saved.
        if ((SaveToCloudBaseProgress) requireFragmentManager().findFragmentByTag("SAVE_ATTACH_TO_CLOUD") == null) {
            saveToCloudListener.setPendingPath(path);
            ResultReceiverDialog dialog = SaveOneAttachToCloudProgress.newInstance((Attach) getAttachInformation(), path);
            dialog.setTargetFragmentWithCode(this, RequestCode.SAVE_TO_CLOUD);
            requireFragmentManager().beginTransaction().add(dialog, "SAVE_ATTACH_TO_CLOUD").commitAllowingStateLoss();
        }
    }

    /**
     * Only while attached to an activity.
     */
    public void enableOptionsMenu() {
        if (getActivity() != null) {
            setHasOptionsMenu(true);
        }
    }

    /**
     * The menu is enabled only when no open animation is pending and the page is not closing;
     * immersive mode is restored only when the presenter is not ready.
     */
    public void onResumeFragment() {
        if (!shouldAnimateOpen && !isClosing) {
            enableOptionsMenu();
        }
        if (!isPresenterReady() && isResumed()) {
            restoreImmersiveEffect();
        }
        updateActivityTitle();
    }

    public AnimatingView getAnimatingView() {
        return animatingView;
    }

    public RelativeLayout getAnimatingViewLayout() {
        return animatingViewLayout;
    }

    /**
     * True only for a fresh fragment with preview info and a ready presenter, the same conditions
     * the close animation needs.
     */
    public boolean isContentBindable() {
        return getPreviewInfo() != null && !wasRestored && isPresenterReady();
    }

    public void restoreImageView() {

    }

    protected boolean isCurrentAttach() {
        return attachHolder.isCurrent();
    }

    protected void showEmptyAttachState() {
        refreshOptionsMenu();
        showEmptyAttachWarning();
    }

    @Override
    public void showSavedFile(File file) {
        // Opens the file with its view intent and no chooser.
        startExternalIntent(createOpenIntent(file));
    }

    @Override
    public void openLocalFile(File file) {
        // Shares the file through a chooser titled "Share".
        startExternalIntent(Intent.createChooser(createShareIntent(file), "Share"));
    }

    protected void startExternalIntent(Intent intent) {
        // Both failures report that no app can open the file; only a missing app also switches to
        // the unsupported-format message.
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            AbstractErrorReporter.obtain(requireContext())
                    .builder()
                    .withTextRes(R.string.application_unavailable_to_open_this_file)
                    .report();
            updateErrorVisibility(true);
        } catch (SecurityException e) {
            AbstractErrorReporter.obtain(requireContext())
                    .builder()
                    .withTextRes(R.string.application_unavailable_to_open_this_file)
                    .report();
        }
    }

    protected AttachInformation getAttachInformation() {
        return attachHolder.getAttach();
    }

    public RelativeLayout getFakeWindowBackground() {
        return fakeWindowBackground;
    }

    protected AttachmentGalleryActivity.PreviewInfo getPreviewInfo() {
        return attachHolder.getPreviewInfo();
    }

    public AttachAnimationListener getAnimationListener() {
        return animationListener;
    }

    public ImmersiveEffectHost getImmersiveEffectHost() {
        return immersiveEffectHost;
    }

    protected void applyPreviewDrawable() {
        // The subclass background becomes the animating view's drawable before the rects are
        // applied.
        animatingView.setDrawable(createBackground());
    }

    /**
     * Re-sends the last folder path from showFolderPath; before any path is stored, a click does
     * nothing.
     */
    private class SaveToCloudClickListener implements View.OnClickListener {
        private String pendingPath;

        void setPendingPath(String path) {
            pendingPath = path;
        }

        @Override
        public void onClick(View v) {
            String path = pendingPath;
            if (path != null) {
                getPresenter().onFolderPicked(path);
            }
        }
    }
}
