/*
 * Shows one snackbar view inside a parent ViewGroup. The show method inflates a fresh layout from
 * the delegate and adds it to the parent, binds text, action, icon, custom view, ad view and touch
 * handling from SnackbarParams, and may post a timed hide on the main-thread handler. Hiding
 * slides the view out through the delegate. When that animation ends, the view is removed and
 * onRemoved runs, which subclasses override to decide what to show next. The animatingIn,
 * animatingOut and hidingByTimeout flags are shared between the animation listeners and
 * subclasses, and isShown, which holds while the layout has a parent, guards most steps.
 */
package ru.pelraro.snackbar;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorListenerAdapter;

import ru.pelraro.ui.utils.SwipeToDismissTouchListener;

/**
 * Basic snackbar updater implementation for {@link CoordinatorLayout}
 */
public class BaseSnackBarUpdater {

    /**
     * Receives the snackbar view; the layout params built for the view are FrameLayout or
     * CoordinatorLayout params depending on useFrameLayout, so this parent's type has to match
     * that choice.
     */
    private final ViewGroup parent;
    private final LayoutInflater inflater;
    /**
     * Replaced by a newly inflated view on each animateIn and left non-null after removal, which
     * is why isShown also checks for a parent; the view getters below need at least one show to
     * have run.
     */
    private BaseMailSnackBarLayout snackbarLayout;
    /**
     * Always stored as the application context, whatever context the caller passes in.
     */
    protected Context context;

    private SnackBarDelegate delegate;
    /**
     * Passed to the delegate as an anchor view id; null means no anchor, so the snackbar takes
     * bottom gravity.
     */
    private Integer customMargin;
    /**
     * Selects FrameLayout params instead of CoordinatorLayout params; it stays false in the first
     * two constructors.
     */
    private boolean useFrameLayout;

    /**
     * True from the moment a show starts until the enter animation ends; OnActionClickListener
     * ignores clicks while it is set.
     */
    protected boolean animatingIn;
    /**
     * Stops a second exit animation from starting while one is already running.
     */
    private boolean animatingOut;

    /**
     * Set by every hideIfShown that finds a view attached, whether from the timer, an action click
     * or a pause, and cleared when the exit animation ends; SnackbarUpdaterImpl reads it to queue
     * params that arrive during an exit.
     */
    protected boolean hidingByTimeout;

    /**
     * Bound to the main looper so hideRunnable touches views on the UI thread whichever thread
     * called scheduleHide.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            hideIfShown();
        }
    };

    /**
     * Starts as a no-op callback so the animation listeners can call it safely; bindParams
     * replaces it.
     */
    private SnackbarUpdater.SnackbarCallback callback = SnackbarParams.DoNothingSnackbarCallback.INSTANCE;

    /**
     * @param parent    parent layout for snackbar
     * @param inflater  layout inflater used to create the snackbar view
     */
    BaseSnackBarUpdater(ViewGroup parent, LayoutInflater inflater, Context context, CoordinatorLayout.Behavior behavior) {
        this.context = context.getApplicationContext();
        this.parent = parent;
        this.inflater = inflater;
        this.delegate = new SnackBarDelegate(getContext(), behavior);
        this.customMargin = null;
    }

    /**
     * @param parent        parent layout for snackbar
     * @param inflater      layout inflater used to create the snackbar view
     * @param customMargin  id of the view to anchor the snackbar to
     */
    BaseSnackBarUpdater(ViewGroup parent, LayoutInflater inflater, Context context, int customMargin, CoordinatorLayout.Behavior behavior) {
        this.context = context.getApplicationContext();
        this.parent = parent;
        this.inflater = inflater;
        this.delegate = new SnackBarDelegate(getContext(), behavior);
        this.customMargin = customMargin;
    }

    /**
     * Like the first constructor, but with useFrameLayout choosing FrameLayout params; no anchor
     * id is set.
     */
    BaseSnackBarUpdater(ViewGroup parent, LayoutInflater inflater, Context context, boolean useFrameLayout, CoordinatorLayout.Behavior behavior) {
        this.context = context.getApplicationContext();
        this.parent = parent;
        this.inflater = inflater;
        this.delegate = new SnackBarDelegate(getContext(), behavior);
        this.customMargin = null;
        this.useFrameLayout = useFrameLayout;
    }

    /**
     * Posts the single shared hideRunnable after duration milliseconds; because the same instance
     * is always posted, cancelHide removes every pending post at once.
     */
    protected void scheduleHide(int duration) {
        handler.postDelayed(hideRunnable, duration);
    }

    protected void cancelHide() {
        handler.removeCallbacks(hideRunnable);
    }

    /**
     * Mirrors the text's left padding onto its right side, which undoes the zero right padding
     * that showActionButton sets when the button sits there.
     */
    private void hideActionButton() {
        getActionButton().setVisibility(View.GONE);
        TextView textView = getTextView();
        int sidePadding = textView.getPaddingLeft();
        textView.setPadding(sidePadding, textView.getPaddingTop(), sidePadding, textView.getPaddingBottom());
    }

    private void showActionButton(SnackbarParams snackbarParams) {
        getActionButton().setVisibility(View.VISIBLE);
        getActionButton().setText(snackbarParams.getButtonMessage());

        // With preventDismissOnAction the listener is attached directly and the snackbar stays;
        // otherwise it is wrapped so that a click also hides the snackbar.
        if (snackbarParams.isPreventDismissOnAction()) {
            getActionButton().setOnClickListener(snackbarParams.getButtonListener());
        } else {
            getActionButton().setOnClickListener(new OnActionClickListener(snackbarParams.getButtonListener()));
        }

        TextView textView = getTextView();
        textView.setPadding(textView.getPaddingLeft(), textView.getPaddingTop(), 0, textView.getPaddingBottom()); //action padding
    }

    /**
     * Puts the icon on the left side of the text at its intrinsic size, separated from it by the
     * dimension padding.
     */
    private void applyIcon(Drawable icon, TextView textView) {
        textView.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
        Resources resources = context.getResources();
        textView.setCompoundDrawablePadding(resources.getDimensionPixelSize(R.dimen.leeloo_snackbar_compound_drawable_padding));
    }

    /**
     * The text, and the action button only when it is visible, reset to alpha 0 and fade to 1
     * after delay ms; animateIn uses 70 and 180, so they are fully shown at 250 ms, before the 300
     * ms slide ends.
     */
    protected void fadeIn(int delay, int duration) {
        ViewCompat.setAlpha(getTextView(), 0f);

        ViewCompat.animate(getTextView())
                .alpha(1f)
                .setDuration(duration)
                .setStartDelay(delay)
                .start();

        if (getActionButton().getVisibility() == View.VISIBLE) {
            ViewCompat.setAlpha(getActionButton(), 0f);

            ViewCompat.animate(getActionButton())
                    .alpha(1f)
                    .setDuration(duration)
                    .setStartDelay(delay)
                    .start();
        }
    }

    /**
     * Mirror of fadeIn; animateOut uses 0 and 180, so the content is gone before the 300 ms slide
     * finishes.
     */
    protected void fadeOut(int delay, int duration) {
        ViewCompat.setAlpha(getTextView(), 1f);

        ViewCompat.animate(getTextView())
                .alpha(0f)
                .setDuration(duration)
                .setStartDelay(delay)
                .start();

        if (getActionButton().getVisibility() == View.VISIBLE) {
            ViewCompat.setAlpha(getActionButton(), 1f);

            ViewCompat.animate(getActionButton())
                    .alpha(0f)
                    .setDuration(duration)
                    .setStartDelay(delay)
                    .start();
        }
    }

    private void setCallback(SnackbarUpdater.SnackbarCallback callback) {
        this.callback = callback;
    }

    /**
     * Stores the anchor id for later inflations and rebuilds the params of an existing layout
     * right away; for coordinator params this can also change the delegate's translation offset.
     */
    public void setCustomMargin(Integer customMargin) {
        this.customMargin = customMargin;
        if (snackbarLayout != null) {
            if (useFrameLayout) {
                snackbarLayout.setLayoutParams(delegate.createFrameParams(customMargin, parent));
            } else {
                snackbarLayout.setLayoutParams(delegate.createCoordinatorParams(customMargin, parent));
            }
        }
    }

    /**
     * When a view is already attached, nothing is inflated again, and show only rebinds the
     * existing view.
     */
    private void showIfNotShown() {
        if (!isShown()) {
            animatingIn = true;
            animateIn();
        }
    }

    private void animateIn() {
        inflateLayout();
        parent.addView(snackbarLayout);
        // The height is read right after addView, before any layout pass, so it may still be 0;
        // the start position is then just the offset, and the scale-up is the visible motion.
        ViewCompat.setTranslationY(snackbarLayout, snackbarLayout.getHeight() + delegate.getTranslationOffset());
        delegate.animateIn(snackbarLayout, new ViewPropertyAnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(View view) {
                animatingIn = false;
                callback.onShown();
            }

            @Override
            public void onAnimationStart(View view) {
                // The view was inflated INVISIBLE, so it only appears once the animation has
                // started.
                snackbarLayout.setVisibility(View.VISIBLE);
                fadeIn(70, 180);
            }
        });
    }

    private void animateOut() {
        if (!animatingOut) {
            animatingOut = true;
            // When the exit ends, the flags are cleared before removeLayout, so onRemoved can show
            // the next snackbar with clean state.
            delegate.animateOut(snackbarLayout, new ViewPropertyAnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(View view) {
                    animatingOut = false;
                    hidingByTimeout = false;
                    removeLayout();
                }

                @Override
                public void onAnimationStart(View view) {
                    fadeOut(0, 180);
                }
            });
        }
    }

    /**
     * These lookups search the current snackbarLayout and need it to be inflated.
     */
    private FrameLayout getAdContainer() {
        return snackbarLayout.findViewById(R.id.snackbar_ad_container);
    }

    private Button getActionButton() {
        return snackbarLayout.findViewById(R.id.snackbar_action);
    }

    private View getContainer() {
        return snackbarLayout.findViewById(R.id.snackbar_container);
    }

    private TextView getTextView() {
        return snackbarLayout.findViewById(R.id.snackbar_text);
    }

    private BaseMailSnackBarLayout getLayout() {
        return snackbarLayout;
    }

    /**
     * Hides the standard text, action and container, and strips padding and background, so only
     * the custom view shows on an otherwise bare layout.
     */
    private void showCustomView(SnackbarParams snackbarParams) {
        getContainer().setVisibility(View.GONE);
        getTextView().setVisibility(View.GONE);
        getActionButton().setVisibility(View.GONE);
        snackbarLayout.setPadding(0, 0, 0, 0);
        snackbarLayout.setBackgroundColor(Color.TRANSPARENT);

        //workaround for view with parent
        if (snackbarParams.getCustomView().getParent() != null) {
            ((ViewGroup) snackbarParams.getCustomView().getParent()).removeView(snackbarParams.getCustomView());
        }
        // The custom view has already been detached from any earlier parent just above, because
        // addView refuses a view that still has one.
        if (snackbarParams.hasCustomViewLayoutParams()) {
            snackbarLayout.addView(snackbarParams.getCustomView(), snackbarParams.getCustomViewLayoutParams());
        } else {
            snackbarLayout.addView(snackbarParams.getCustomView());
        }
    }

    /**
     * Inflated against parent only to resolve layout attributes, without attaching; animateIn adds
     * the view to the parent. The null outline provider leaves the view without an outline to cast
     * a shadow from.
     */
    private void inflateLayout() {
        snackbarLayout = (BaseMailSnackBarLayout) inflater.inflate(delegate.getLayoutRes(), parent, false);
        snackbarLayout.setOutlineProvider(null);
        snackbarLayout.setVisibility(View.INVISIBLE);

        if (useFrameLayout) {
            snackbarLayout.setLayoutParams(delegate.createFrameParams(customMargin, parent));
        } else {
            snackbarLayout.setLayoutParams(delegate.createCoordinatorParams(customMargin, parent));
        }

        getTextView().setVisibility(View.VISIBLE);
    }

    /**
     * Icon and max lines are applied only when they are set; on a rebind of a view that is already
     * attached, values left unset here keep whatever the previous params applied.
     */
    private void bindText(SnackbarParams snackbarParams) {
        getTextView().setText(snackbarParams.getMessage());
        getTextView().setGravity(snackbarParams.getTextAlignmentValue());

        if (snackbarParams.getButtonMessage() != null) {
            showActionButton(snackbarParams);
        } else {
            hideActionButton();
        }
        if (snackbarParams.getIconRes() != null) {
            Drawable icon = ContextCompat.getDrawable(context, snackbarParams.getIconRes());
            if (icon != null) {
                applyIcon(icon, getTextView());
            }
        }
        if (snackbarParams.getMaxLines() != null) {
            getTextView().setMaxLines(snackbarParams.getMaxLines());
        }
    }

    /**
     * Removes the view at once with no exit animation; removeLayout runs onRemoved, and so
     * onHidden, before onSwipeDismissed is called.
     */
    private void onSwipeDismissed() {
        removeLayout();
        callback.onSwipeDismissed();
    }

    /**
     * The order matters: showIfNotShown must inflate before bindParams looks up child views. The
     * pending hide is cancelled so that a new duration restarts the timer: a 3000 ms snackbar
     * shown again after 2000 ms hides 3000 ms after the second call. Without a duration, no hide
     * is scheduled at all.
     */
    public void show(SnackbarParams snackbar) {
        showIfNotShown();
        bindParams(snackbar);
        cancelHide();
        if (snackbar.hasDuration()) {
            scheduleHide(snackbar.getDuration());
        }
    }

    public void bindParams(SnackbarParams snackbarParams) {
        if (snackbarParams.hasCustomView()) {
            showCustomView(snackbarParams);
        } else {
            bindText(snackbarParams);
        }
        getLayout().setOnClickListener(snackbarParams.getSnackbarClickListener());
        setCallback(snackbarParams.getSnackbarCallback());

        if (snackbarParams.isSwipeable()) {
            // The listener is set on the layout and also on the custom view, since the custom view
            // can take touches before the layout sees them.
            SwipeToDismissTouchListener touchListener = new SwipeToDismissTouchListener(context, this::onSwipeDismissed);

            getLayout().setOnTouchListener(touchListener);
            if (snackbarParams.hasCustomView() && snackbarParams.getCustomView() != null) {
                snackbarParams.getCustomView().setOnTouchListener(touchListener);
            }
        }

        View adView = snackbarParams.getAdView();
        if (adView != null) {
            // Clears every child of the ad view's old parent, not only the ad view, so that it can
            // be added here.
            if (adView.getParent() != null) {
                ((ViewGroup) adView.getParent()).removeAllViews();
            }

            // The new ad view takes over the visibility of the ad already in the container before
            // that ad is replaced.
            if (getAdContainer().getChildCount() > 0 && getAdContainer().getChildAt(0) != null) {
                adView.setVisibility(getAdContainer().getChildAt(0).getVisibility());
            }

            getAdContainer().setVisibility(View.VISIBLE);
            getAdContainer().removeAllViews();
            getAdContainer().addView(adView);

        }
    }

    public Context getContext() {
        return context;
    }

    /**
     * Does nothing when no view is attached; every caller that does start an exit marks it as
     * hidingByTimeout.
     */
    protected void hideIfShown() {
        if (isShown()) {
            hidingByTimeout = true;
            animateOut();
        }
    }

    /**
     * Acts only while the view is attached, so onRemoved runs at most once for each attachment.
     */
    protected void removeLayout() {
        if (isShown()) {
            parent.removeView(snackbarLayout);
            onRemoved();
        }
    }

    /**
     * Subclass hook that runs after each removal; the base version only reports onHidden.
     */
    protected void onRemoved() {
        callback.onHidden();
    }

    /**
     * True from addView in animateIn until removeView, including the enter and exit animations.
     */
    public boolean isShown() {
        return snackbarLayout != null && snackbarLayout.getParent() != null;
    }

    /**
     * Detaches the view directly, without animation and without onRemoved, so no callback fires
     * and no next snackbar is chosen.
     */
    public void dismiss() {
        if (parent != null) {
            parent.removeView(snackbarLayout);
        }
        cancelHide();
    }

    public void onDetach() {
        //NOP
    }

    /**
     * Ignores clicks during the enter animation, clears itself so a repeated tap cannot run the
     * listener twice, then runs the listener and starts the exit.
     */
    private class OnActionClickListener implements View.OnClickListener {

        private final View.OnClickListener clickListener;

        private OnActionClickListener(View.OnClickListener clickListener) {
            this.clickListener = clickListener;
        }

        @Override
        public void onClick(View view) {
            if (!animatingIn) {
                getActionButton().setOnClickListener(null);
                clickListener.onClick(view);
                hideIfShown();
            }
        }
    }
}
