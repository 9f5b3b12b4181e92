/*
 * Tutorial hint shown inside a QuickActionView row: it slides left, pulses its arrow twice, and
 * then asks the parent row to run a scripted swipe. Layout drives the start: until the animation
 * begins, each layout pass reschedules startTutorial for 600 ms later through UiTaskScheduler.
 * setDesignType must be called before that start, because startTutorial throws without a design
 * type, and both the background and the scroll script read it. A tap dismisses the tutorial
 * through the presenter view and settles the parent row. release cancels the animation, cancels
 * the pending start and clears the listeners.
 */
package ru.pelraro.ui.fragments.view.quickactions;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

import com.my.mail.R;

import ru.pelraro.ui.fragments.tutorial.MailsTutorialPresenter;
import ru.pelraro.ui.fragments.tutorial.TutorialDesignType;
import ru.pelraro.util.UiTaskScheduler;
import ru.pelraro.utils.Locator;

public class QuickActionsTutorialView extends FrameLayout {

    /**
     * One interpolator is shared by every animator that applyTiming configures.
     */
    private final Interpolator interpolator = new FastOutSlowInInterpolator();
    private final UiTaskScheduler taskScheduler;
    private final ImageView arrowView;
    /**
     * Installed only by startTutorial. It reads tutorialView at click time, so after release the
     * presenter is no longer called. The parent is cast to QuickActionView, so this view must sit
     * directly inside one.
     */
    private final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            MailsTutorialPresenter.View view = tutorialView;
            if (view != null) {
                view.dismissQuickActionsTutorial();
            }

            QuickActionView parent = (QuickActionView) getParent();
            if (parent != null) {
                parent.settle(true);
            }
        }
    };
    private final int tutorialWidth;
    private final int smallTranslate;
    /**
     * Set when the animator set starts and cleared only by release; while it is false, each layout
     * pass reschedules the start.
     */
    private boolean animationStarted;
    private TutorialDesignType designType;
    /**
     * Handle to the pending delayed start, so a newer layout pass or release can cancel it.
     */
    private UiTaskScheduler.CancellationToken cancellationToken;
    private final Runnable startRunnable = new Runnable() {
        @Override
        public void run() {
            startTutorial();
        }
    };
    /**
     * Null until buildAnimations runs and again after release. The end listener checks it to tell
     * a release apart from a normal finish.
     */
    private AnimatorSet animatorSet;
    private MailsTutorialPresenter.View tutorialView;

    public QuickActionsTutorialView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        LayoutInflater.from(context).inflate(R.layout.tutorial_quick_actions_layout, this, true);
        arrowView = (ImageView) findViewById(R.id.tutorial_arrow);
        taskScheduler = Locator.from(context).locate(UiTaskScheduler.class);
        tutorialWidth = getResources().getDimensionPixelSize(R.dimen.quick_action_tutorial_width);
        smallTranslate = getResources().getDimensionPixelOffset(R.dimen.quick_action_tutorial_small_translate);
    }

    /**
     * With a null root, the inflated view itself is returned and is not attached anywhere.
     */
    public static QuickActionsTutorialView inflateStandalone(LayoutInflater inflater) {
        return inflateInto(inflater, null);
    }

    public static QuickActionsTutorialView inflateInto(LayoutInflater inflater, ViewGroup viewGroup) {
        return (QuickActionsTutorialView) inflater.inflate(R.layout.tutorial_quick_actions_view, viewGroup, true);
    }

    private ObjectAnimator applyTiming(ObjectAnimator anim, long startDelay, long duration) {
        anim.setStartDelay(startDelay);
        anim.setDuration(duration);
        anim.setInterpolator(interpolator);
        return anim;
    }

    private ObjectAnimator createFloatAnimator(View target, long startDelay, long duration, String property, float... values) {
        return applyTiming(ObjectAnimator.ofFloat(target, property, values), startDelay, duration);
    }

    private ObjectAnimator createHolderAnimator(View target, long startDelay, long duration, PropertyValuesHolder... values) {
        return applyTiming(ObjectAnimator.ofPropertyValuesHolder(target, values), startDelay, duration);
    }

    // Chain of scrolls: full swipe, small swipe back and forth, then the final return
    private QuickActionView.MessageScroll buildMiddleSwipeScroll() {
        // Integer division truncates before the multiplication. A translate of 250 px gives 250 /
        // 100 * 9 = 18 px rather than 22.5, and any translate under 100 gives 0. A duration of 400
        // ms gives 4 * 12 = 48 ms.
        final int smallSwipeX = (designType.getTranslateToLeft(getContext()) / 100) * 9;
        final int smallSwipeDuration = (designType.getAnimQuickActionViewScrollDuration() / 100) * 12;

        // Steps are built back to front because each builder needs its successor for setNext. This
        // last step ends at translate + smallSwipeX over duration + smallSwipeDuration.
        QuickActionView.MessageScroll lastScroll = new QuickActionView.MessageScroll.Builder()
                .setMessageType(5)
                .setEndX(designType.getTranslateToLeft(getContext()) + smallSwipeX)
                .setDuration(designType.getAnimQuickActionViewScrollDuration() + smallSwipeDuration)
                .build();
        // Waits 450 ms before running, then hands over to lastScroll.
        QuickActionView.MessageScroll smallSwipeBack = new QuickActionView.MessageScroll.Builder()
                .setMessageType(4)
                .setEndX(smallSwipeX)
                .setDuration(smallSwipeDuration)
                .setDelay(450)
                .setNext(lastScroll)
                .build();
        QuickActionView.MessageScroll smallSwipe = new QuickActionView.MessageScroll.Builder()
                .setMessageType(5)
                .setEndX(smallSwipeX)
                .setDuration(smallSwipeDuration)
                .setNext(smallSwipeBack)
                .build();
        return new QuickActionView.MessageScroll.Builder()
                .setMessageType(4)
                .setEndX(designType.getTranslateToLeft(getContext()))
                .setDuration(designType.getAnimQuickActionViewScrollDuration())
                .setNext(smallSwipe)
                .build();
    }

    /**
     * Two steps with the same end x and duration: message type 4, then type 5.
     */
    private QuickActionView.MessageScroll buildSimpleScroll() {
        QuickActionView.MessageScroll backScroll = new QuickActionView.MessageScroll.Builder()
                .setMessageType(5)
                .setEndX(designType.getTranslateToLeft(getContext()))
                .setDuration(designType.getAnimQuickActionViewScrollDuration())
                .build();
        return new QuickActionView.MessageScroll.Builder()
                .setMessageType(4)
                .setEndX(designType.getTranslateToLeft(getContext()))
                .setDuration(designType.getAnimQuickActionViewScrollDuration())
                .setNext(backScroll)
                .build();
    }

    private void buildAnimations() {
        // The whole view slides left by half the tutorial width.
        final float childTranslateLeft = tutorialWidth / 2.0F;
        PropertyValuesHolder scaleUpHolderX = PropertyValuesHolder.ofFloat(View.SCALE_X, 1F, 1.06F);
        PropertyValuesHolder scaleUpHolderY = PropertyValuesHolder.ofFloat(View.SCALE_Y, 1F, 1.06F);
        PropertyValuesHolder scaleDownHolderX = PropertyValuesHolder.ofFloat(View.SCALE_X, 1.06F, 1F);
        PropertyValuesHolder scaleDownHolderY = PropertyValuesHolder.ofFloat(View.SCALE_Y, 1.06F, 1F);

        // Every step lasts 300 ms. The slide runs from 0 to 300 ms. The first pulse has its own
        // 400 ms delay after the slide, so it runs from 700 to 1000 ms. The return runs from 1000
        // to 1300 ms, the second pulse from 1300 to 1600 ms, and the final return from 1600 to
        // 1900 ms, after which the scroll starts.
        ObjectAnimator positionLeft = createFloatAnimator(this, 0, 300, "translationX", 0, -childTranslateLeft);

        ObjectAnimator scaleUp = createHolderAnimator(this, 400, 300, scaleUpHolderX, scaleUpHolderY);
        // The arrow moves to -smallTranslate, that is leftward, while the view scales up to 1.06.
        ObjectAnimator arrowPositionRight = createFloatAnimator(arrowView, 400, 300, "translationX", 0, -smallTranslate);

        ObjectAnimator scaleDown = createHolderAnimator(this, 0, 300, scaleDownHolderX, scaleDownHolderY);
        ObjectAnimator arrowPositionLeft = createFloatAnimator(arrowView, 0, 300, "translationX", -smallTranslate, 0);

        ObjectAnimator scaleUp2 = createHolderAnimator(this, 0, 300, scaleUpHolderX, scaleUpHolderY);
        ObjectAnimator arrowPositionRight2 = createFloatAnimator(arrowView, 0, 300, "translationX", 0, -smallTranslate);
        ObjectAnimator scaleDown2 = createHolderAnimator(this, 0, 300, scaleDownHolderX, scaleDownHolderY);
        Animator arrowPositionLeft2 = createFloatAnimator(arrowView, 0, 300, "translationX", -smallTranslate, 0);

        // The scroll script is built once per animation from the current design type.
        QuickActionView.MessageScroll scroll = designType.isMiddleSwipe() ? buildMiddleSwipeScroll() : buildSimpleScroll();

        // The scripted swipe starts only after the final arrow move ends, and only if a
        // QuickActionView parent is still present and the animation was not released.
        arrowPositionLeft2.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                QuickActionView parent = (QuickActionView) getParent();
                if (parent != null && animatorSet != null) {
                    parent.startMessageScroll(scroll);
                }
            }
        });

        // The steps are chained with after(), so each pair starts only when its predecessor ends.
        animatorSet = new AnimatorSet();
        animatorSet.play(positionLeft);
        animatorSet.play(arrowPositionRight).with(scaleUp).after(positionLeft);
        animatorSet.play(arrowPositionLeft).with(scaleDown).after(arrowPositionRight);
        animatorSet.play(arrowPositionRight2).with(scaleUp2).after(scaleDown);
        animatorSet.play(arrowPositionLeft2).with(scaleDown2).after(scaleUp2);
    }

    /**
     * animationStarted is set when the animation starts, which stops later layout passes from
     * rescheduling the start.
     */
    private void startAnimation() {
        AnimatorSet set = animatorSet;
        if (set != null) {
            animationStarted = true;
            set.start();
        }
    }

    /**
     * animatorSet is nulled before cancel. Cancelling can end the last arrow move, and its end
     * listener then sees null and skips the scripted swipe. animationStarted is cleared, so a
     * later layout pass schedules the tutorial again.
     */
    public void release() {
        if (animatorSet != null) {
            AnimatorSet set = animatorSet;
            animatorSet = null;
            set.removeAllListeners();
            set.cancel();
        }
        cancelScheduledStart();
        setOnClickListener(null);
        setMailsTutorialView(null);
        animationStarted = false;
    }

    private void cancelScheduledStart() {
        if (cancellationToken != null) {
            cancellationToken.cancel();
            cancellationToken = null;
        }
    }

    public TutorialDesignType getDesignType() {
        return designType;
    }

    public boolean isIdle() {
        return !animationStarted;
    }

    /**
     * Runs from the scheduler after layout, and throws IllegalStateException when setDesignType
     * has not been called. The animations are rebuilt on every call.
     */
    protected void startTutorial() {
        if (designType == null) {
            throw new IllegalStateException("Design type not initialized");
        }
        setOnClickListener(clickListener);
        buildAnimations();
        startAnimation();
    }

    /**
     * Reads designType immediately, so it must be non-null here.
     */
    private void updateBackground() {
        if (designType.isWithoutBackground()) {
            setBackground(null);
            arrowView.setVisibility(View.GONE);
        } else {
            setBackground(getResources().getDrawable(R.drawable.tutorial_quick_actions_circle));
            arrowView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // Each layout before the start cancels the pending start and schedules a new one. For
        // example, layouts at 0 ms and 400 ms start the tutorial at 1000 ms.
        if (!animationStarted) {
            // delay a bit
            cancelScheduledStart();
            cancellationToken = taskScheduler.schedule(600L, startRunnable);
        }
    }

    /**
     * The background updates immediately, and the scroll script reads the new type when
     * startTutorial runs.
     */
    public void setDesignType(TutorialDesignType designType) {
        this.designType = designType;
        updateBackground();
    }

    public void setMailsTutorialView(MailsTutorialPresenter.View tutorialView) {
        this.tutorialView = tutorialView;
    }
}
