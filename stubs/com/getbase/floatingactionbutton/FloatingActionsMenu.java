// Stand-in for the forked floating-action-button library (see FloatingActionButton): a main button with menu
// items stacked above it. A long press on the main button expands the menu; the fork's listener reports the
// start and end of each expand and collapse.
package com.getbase.floatingactionbutton;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class FloatingActionsMenu extends LinearLayout {

    private static final long ANIMATION_DURATION = 200L;

    public interface OnFloatingActionsMenuUpdateListener {
        void onMenuExpandStarted();

        void onMenuExpandEnded();

        void onMenuExpandChanged(boolean isExpanded);

        void onMenuCollapseStarted();

        void onMenuCollapseEnded();
    }

    private final List<View> itemRows = new ArrayList<>();
    private FloatingActionButton mainButton;
    private OnFloatingActionsMenuUpdateListener listener;
    private boolean expanded;
    private int runningAnimations;
    private View subscribedView;
    private final OnLayoutChangeListener subscribedLayoutListener =
            (v, l, t, r, b, ol, ot, or, ob) -> followSubscribedView();

    public FloatingActionsMenu(Context context) {
        this(context, null);
    }

    public FloatingActionsMenu(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatingActionsMenu(Context context, AttributeSet attrs, int defStyle) {
        // attrs reach only LinearLayout here; the library's menu reads its own attributes, such as
        // button colours, expand direction and label style, from them, while this stub always
        // stacks items upward with unstyled labels.
        super(context, attrs, defStyle);
        setOrientation(VERTICAL);
        setGravity(Gravity.END | Gravity.BOTTOM);
        setClipChildren(false);
    }

    public void setOnFloatingActionsMenuUpdateListener(OnFloatingActionsMenuUpdateListener listener) {
        this.listener = listener;
    }

    /** Puts the main button at the bottom of the menu; a long press on it expands or collapses the menu. */
    public void setMainButton(FloatingActionButton button) {
        if (mainButton != null) {
            removeView(mainButton);
        }
        mainButton = button;
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.END;
        addView(button, params);
        button.setOnLongClickListener(v -> {
            toggle();
            return true;
        });
    }

    /** Adds an item above the ones already there, with a label showing its button's title; a tap on the label acts as one on the button. */
    public void addMenuItem(FloatActionMenuItem item) {
        FloatingActionButton button = item.getButton();
        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(HORIZONTAL);
        row.setGravity(Gravity.CENTER_VERTICAL | Gravity.END);
        TextView label = new TextView(getContext());
        label.setText(button.getTitle());
        // The label acts as its button does.
        label.setOnClickListener(v -> {
            if (button.isEnabled() && button.isClickable()) {
                button.performClick();
            }
        });
        int margin = Math.round(8 * getResources().getDisplayMetrics().density);
        LayoutParams labelParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        labelParams.setMarginEnd(margin);
        row.addView(label, labelParams);
        row.addView(button, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        button.setTag(R.id.fab_label, label);
        LayoutParams rowParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        rowParams.gravity = Gravity.END;
        rowParams.bottomMargin = margin;
        addView(row, 0, rowParams);
        itemRows.add(row);
        row.setVisibility(expanded ? VISIBLE : GONE);
    }

    public boolean isExpanded() {
        return expanded;
    }

    /** True while an expand or collapse animation runs. */
    public boolean isAnimating() {
        return runningAnimations > 0;
    }

    public void toggle() {
        if (expanded) {
            collapse();
        } else {
            expand();
        }
    }

    public void expand() {
        if (expanded) {
            return;
        }
        expanded = true;
        if (listener != null) {
            listener.onMenuExpandStarted();
        }
        animateRows(true);
    }

    public void collapse() {
        if (!expanded) {
            return;
        }
        expanded = false;
        if (listener != null) {
            listener.onMenuCollapseStarted();
        }
        animateRows(false);
    }

    public void collapseImmediately() {
        if (!expanded) {
            return;
        }
        expanded = false;
        for (View row : itemRows) {
            row.animate().cancel();
            row.setVisibility(GONE);
        }
        runningAnimations = 0;
        if (listener != null) {
            listener.onMenuCollapseStarted();
            listener.onMenuCollapseEnded();
            listener.onMenuExpandChanged(false);
        }
    }

    private void animateRows(boolean show) {
        if (itemRows.isEmpty()) {
            finishAnimation(show);
            return;
        }
        float offset = mainButton != null ? mainButton.getHeight() / 2f : 0f;
        for (View row : itemRows) {
            row.animate().cancel();
            if (show) {
                row.setVisibility(VISIBLE);
                row.setAlpha(0f);
                row.setTranslationY(offset);
            }
            runningAnimations++;
            row.animate()
                    .alpha(show ? 1f : 0f)
                    .translationY(show ? 0f : offset)
                    .setDuration(ANIMATION_DURATION)
                    .setListener(new AnimatorListenerAdapter() {
                        private boolean done;

                        @Override
                        public void onAnimationCancel(Animator animation) {
                            onAnimationEnd(animation);
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            if (done) {
                                return;
                            }
                            done = true;
                            row.animate().setListener(null);
                            if (!show) {
                                row.setVisibility(GONE);
                            }
                            runningAnimations--;
                            if (runningAnimations <= 0) {
                                runningAnimations = 0;
                                finishAnimation(show);
                            }
                        }
                    });
        }
    }

    private void finishAnimation(boolean shown) {
        // A later toggle may have reversed the direction; only the state still in force is reported.
        if (shown != expanded || listener == null) {
            return;
        }
        if (shown) {
            listener.onMenuExpandEnded();
        } else {
            listener.onMenuCollapseEnded();
        }
        listener.onMenuExpandChanged(shown);
    }

    /** The menu keeps itself above view (such as a bar or snackbar) while that view is shown. */
    public void setSubscribedView(View view) {
        if (subscribedView != null) {
            subscribedView.removeOnLayoutChangeListener(subscribedLayoutListener);
        }
        subscribedView = view;
        if (view != null) {
            view.addOnLayoutChangeListener(subscribedLayoutListener);
        }
        followSubscribedView();
    }

    private void followSubscribedView() {
        View view = subscribedView;
        if (view == null || view.getVisibility() != VISIBLE || !view.isShown()) {
            setTranslationY(0f);
            return;
        }
        int[] menuLocation = new int[2];
        int[] viewLocation = new int[2];
        getLocationInWindow(menuLocation);
        view.getLocationInWindow(viewLocation);
        float menuBottom = menuLocation[1] - getTranslationY() + getHeight();
        float overlap = menuBottom - (viewLocation[1] + view.getTranslationY());
        setTranslationY(overlap > 0 ? -overlap : 0f);
    }
}
