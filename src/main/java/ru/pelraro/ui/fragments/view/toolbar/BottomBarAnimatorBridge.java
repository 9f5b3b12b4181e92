/*
 * Adapts a HideableView to the toolbar animator's view-action contract by hiding or showing the
 * bar at once instead of building an animation. It ignores the duration and returns the shared
 * no-op animator. The changed flag records that either call happened until resetChanged clears it.
 */
package ru.pelraro.ui.fragments.view.toolbar;

import android.animation.Animator;

import ru.pelraro.ui.bottombar.HideableView;
import ru.pelraro.uikit.animation.ToolBarAnimator;

public class BottomBarAnimatorBridge implements ToolBarAnimator.ViewAction {

    private final HideableView bottomBar;
    private boolean changed;

    public BottomBarAnimatorBridge(HideableView bottomBar) {
        this.bottomBar = bottomBar;
    }

    @Override
    public Animator createHideAnimator(int duration) {
        bottomBar.hide();
        changed = true;
        return ToolBarAnimator.NO_OP_ANIMATOR;
    }

    @Override
    public Animator createShowAnimator(int duration) {
        bottomBar.show();
        changed = true;
        return ToolBarAnimator.NO_OP_ANIMATOR;
    }

    public boolean isChanged() {
        return changed;
    }

    public void resetChanged() {
        this.changed = false;
    }
}
