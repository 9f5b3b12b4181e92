/*
 * A dialog that places whatever content it is given into a bottom sheet inside a coordinator
 * layout, drives the sheet with CustomBottomSheetBehavior and slides it up from below with a
 * spring when it is first drawn. Each setContentView overload hands its content to wrapContent,
 * which builds the layout, creates the behavior, wires outside-tap, accessibility-dismiss and
 * touch handling, and starts the entrance animation. The cancelable flag is shared by all of
 * these: it decides whether the sheet can be hidden and whether an outside tap or an accessibility
 * dismiss cancels the dialog, and setCancelable and setCanceledOnTouchOutside keep it in step. The
 * behavior exists only after a content view has been set, so getBehavior returns null before then.
 */
package ru.pelraro.ui.bottomsheet;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialog;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.dynamicanimation.animation.DynamicAnimation;
import androidx.dynamicanimation.animation.SpringAnimation;
import androidx.dynamicanimation.animation.SpringForce;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.my.mail.R;

public class CustomBottomSheetDialog extends AppCompatDialog {

    /**
     * Created in wrapContent for the sheet frame; it is null until a content view has been set,
     * which is why setCancelable and onStart check for null.
     */
    private CustomBottomSheetBehavior behavior;
    /**
     * Read at event time by the outside-tap listener and the accessibility delegate, so a later
     * change takes effect without rewiring them.
     */
    boolean cancelable = true;
    /**
     * Outside-tap setting plus whether it is settled; the theme attribute is read lazily in
     * shouldCloseOnTouchOutside unless setCanceledOnTouchOutside has set the value first.
     */
    private boolean canceledOnTouchOutside = true;
    private boolean closeOnTouchOutsideResolved;

    public CustomBottomSheetDialog(@NonNull Context context) {
        this(context, 0);
    }

    /**
     * Runs once, on the first pre-draw after layout, because the sheet's height is only known
     * then. The listener removes itself so later frames don't restart the animation. translationY
     * is set to the full height, so the sheet starts just below its laid-out position. A spring
     * with stiffness 100 and damping ratio 0.6, which is below 1 and so bounces, then carries it
     * to the overshoot dimension.
     */
    private void animateEntrance(FrameLayout layout) {
        ViewTreeObserver vto = layout.getViewTreeObserver();
        vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                layout.getViewTreeObserver().removeOnPreDrawListener(this);
                layout.setTranslationY(layout.getHeight());
                final float overshoot = getContext().getResources().getDimension(R.dimen.bottomsheet_spring_animation_overshoot);
                SpringAnimation reboundAnimation = new SpringAnimation(layout, DynamicAnimation.TRANSLATION_Y, overshoot);
                SpringForce bouncySpring = new SpringForce();
                bouncySpring.setFinalPosition(overshoot);
                bouncySpring.setStiffness(100f);
                bouncySpring.setDampingRatio(0.6f);
                reboundAnimation.setSpring(bouncySpring);
                reboundAnimation.start();
                // Returning false cancels this draw pass, so the sheet is not drawn once at its
                // resting position before the offset applies.
                return false;
            }
        });
    }

    /**
     * Accepts either a layout resource, inflated here when no view is passed, or a ready view with
     * optional params, and returns the outer frame that the setContentView overloads pass on to
     * the dialog.
     */
    private View wrapContent(int layoutResId, View view, ViewGroup.LayoutParams params) {
        FrameLayout frameLayout = (FrameLayout) View.inflate(getContext(), R.layout.bottom_sheet, null);
        CoordinatorLayout coordinator = frameLayout.findViewById(com.vk.qr.R.id.coordinator);
        if (layoutResId != 0 && view == null) {
            // The coordinator serves only as the parent for resolving layout attributes; the view
            // is attached to the sheet below, not to the coordinator.
            view = getLayoutInflater().inflate(layoutResId, coordinator, false);
        }
        FrameLayout bottomSheet = coordinator.findViewById(com.vk.qr.R.id.design_bottom_sheet);
        behavior = CustomBottomSheetBehavior.from(bottomSheet);
        // Hideable follows cancelable, so a dialog that isn't cancelable cannot be dragged away;
        // setCancelable keeps this in step afterwards.
        behavior.setHideable(cancelable);
        if (params == null) {
            bottomSheet.addView(view);
        } else {
            bottomSheet.addView(view, params);
        }

        // An outside tap cancels only while the dialog is cancelable, showing and allowed to close
        // on outside touches.
        coordinator.findViewById(com.vk.qr.R.id.touch_outside).setOnClickListener(v -> {
            if (cancelable && isShowing() && shouldCloseOnTouchOutside()) {
                cancel();
            }
        });

        // Accessibility services see a dismiss action only while the dialog is cancelable, and
        // performing it cancels the dialog just as an outside tap would.
        ViewCompat.setAccessibilityDelegate(bottomSheet, new AccessibilityDelegateCompat() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                if (cancelable) {
                    info.addAction(AccessibilityNodeInfoCompat.ACTION_DISMISS);
                    info.setDismissable(true);
                } else {
                    info.setDismissable(false);
                }
            }

            @Override
            public boolean performAccessibilityAction(View host, int action, Bundle args) {
                if (action == AccessibilityNodeInfoCompat.ACTION_DISMISS && cancelable) {
                    cancel();
                    return true;
                }
                return super.performAccessibilityAction(host, action, args);
            }
        });
        // Consuming every touch on the sheet keeps it from reaching the views beneath, such as the
        // outside-tap area.
        bottomSheet.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        animateEntrance(bottomSheet);
        return frameLayout;
    }

    /**
     * An explicit theme id is used as given. For 0, the bottomSheetDialogTheme attribute is
     * resolved from the context's theme, with the light bottom sheet dialog style as the fallback
     * when the theme does not define it.
     */
    private static int getThemeResId(Context context, int themeId) {
        if (themeId == 0) {
            final TypedValue outValue = new TypedValue();
            if (context.getTheme().resolveAttribute(com.vk.qr.R.attr.bottomSheetDialogTheme, outValue, true)) {
                themeId = outValue.resourceId;
            } else {
                themeId = com.vk.qr.R.style.Theme_Design_Light_BottomSheetDialog;
            }
        }
        return themeId;
    }


    public CustomBottomSheetBehavior getBehavior() {
        return behavior;
    }

    /**
     * Reads windowCloseOnTouchOutside from the theme once, defaulting to true when it is absent,
     * and caches the result. A value from setCanceledOnTouchOutside takes priority, because that
     * call marks the setting resolved.
     */
    boolean shouldCloseOnTouchOutside() {
        if (!closeOnTouchOutsideResolved) {
            final TypedArray typedArray = getContext()
                    .obtainStyledAttributes(new int[]{android.R.attr.windowCloseOnTouchOutside});
            canceledOnTouchOutside = typedArray.getBoolean(0, true);
            typedArray.recycle();
            closeOnTouchOutsideResolved = true;
        }
        return canceledOnTouchOutside;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        if (window != null) {
            // The window draws the system bar backgrounds itself instead of using a translucent
            // status bar.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // The window fills the screen and the sheet positions itself inside it.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Only the hidden state is reset to collapsed when the dialog starts again; any other state
        // is left as it was.
        if (behavior != null && behavior.getState() == BottomSheetBehavior.STATE_HIDDEN) {
            behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }
    }

    @Override
    public void setCancelable(boolean cancelable) {
        super.setCancelable(cancelable);
        // The behavior is updated only on a real change; if no content is set yet, wrapContent
        // applies the stored flag when it creates the behavior.
        if (this.cancelable != cancelable) {
            this.cancelable = cancelable;
            if (behavior != null) {
                behavior.setHideable(cancelable);
            }
        }
    }

    @Override
    public void setCanceledOnTouchOutside(boolean cancel) {
        super.setCanceledOnTouchOutside(cancel);
        // Allowing outside taps to cancel also makes the dialog cancelable, since the outside-tap
        // listener requires cancelable; turning it off leaves cancelable as it is.
        if (cancel && !cancelable) {
            cancelable = true;
        }
        canceledOnTouchOutside = cancel;
        closeOnTouchOutsideResolved = true;
    }

    public CustomBottomSheetDialog(Context context, int theme) {
        super(context, getThemeResId(context, theme));
        // Requested in the constructor, before any content is set, while a window feature can
        // still be requested.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /**
     * Every overload wraps the content in the sheet layout before handing it to the dialog.
     */
    @Override
    public void setContentView(int layoutResId) {
        super.setContentView(wrapContent(layoutResId, null, null));
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(wrapContent(0, view, null));
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(wrapContent(0, view, params));
    }
}
