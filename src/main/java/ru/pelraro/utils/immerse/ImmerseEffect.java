/*
 * Base for the immersion effects, which are built through the static factories as the KitKat
 * full-immerse, KitKat always-shown or toolbar-hiding variant. An effect must be attached to an
 * activity and a ToolbarController before show, hide or detach. Each of these throws
 * IllegalStateException otherwise, then delegates to the onShow, onHide or onDetach hook.
 * Subclasses schedule delayed work on a lazily created Handler. cancelPending and detach clear
 * that work, and NotifyAppliedAction reports completion to the optional AppliedListener.
 */
package ru.pelraro.utils.immerse;

import android.app.Activity;
import android.os.Handler;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

public abstract class ImmerseEffect implements Parcelable {
    private interface EffectFactory {
        ImmerseEffect createFullImmerse();

        ImmerseEffect createAlwaysShown();

        ImmerseEffect createHideActionBar();
    }

    private static class PostKitKatEffectFactory implements EffectFactory {
        @Override
        public ImmerseEffect createFullImmerse() {
            return new KitKatFullImmerseEffect();
        }

        @Override
        public ImmerseEffect createAlwaysShown() {
            return new KitKatAlwaysShownUiEffect();
        }

        @Override
        public ImmerseEffect createHideActionBar() {
            return new HideActionBarEffect();
        }
    }

    private static final EffectFactory factory = new PostKitKatEffectFactory();

    public static ImmerseEffect newAlwaysShown() {
        return factory.createAlwaysShown();
    }

    public static ImmerseEffect newFullImmerse() {
        return factory.createFullImmerse();
    }

    public static ImmerseEffect newHideActionBar() {
        return factory.createHideActionBar();
    }

    public interface AppliedListener {
        void onApplied();
    }

    private ToolbarController toolbarController;

    private Activity activity;

    private Handler handler;

    private AppliedListener appliedListener;

    private void ensureAttached() {
        if (!isAttached()) {
            throw new IllegalStateException();
        }
    }

    public void onAttach() {

    }

    public void onDetach() {

    }

    public void onHide(boolean animated) {

    }

    public void onShow(boolean animated) {

    }

    /**
     * The Handler is created on first use with the no-argument constructor, so it binds to the
     * looper of the thread that first posts, and later posts reuse it.
     */
    protected void postDelayed(Runnable r, int delay) {
        if (handler == null) {
            handler = new Handler();
        }
        handler.postDelayed(r, delay);
    }

    public void onRestore() {

    }

    public abstract boolean isImmersed();

    public void setAppliedListener(AppliedListener listener) {
        this.appliedListener = listener;
    }

    public final void show(boolean animated) {
        ensureAttached();
        onShow(animated);
    }

    /**
     * Uses isImmersed as the current shown state: true leads to an animated hide, false to an
     * animated show.
     */
    public void toggle() {
        if (isImmersed()) {
            hide(true);
        } else {
            show(true);
        }
    }

    /**
     * Assigning the view's own layout params back requests a new layout; the cast throws
     * ClassCastException when the params are not margin params.
     */
    public void refreshLayout(View view) {
        view.setLayoutParams((ViewGroup.MarginLayoutParams) view.getLayoutParams());
        view.invalidate();
    }

    public void applyTo(Activity activity) {
    }

    protected class NotifyAppliedAction implements Runnable {
        @Override
        public void run() {
            notifyApplied();
        }
    }

    /**
     * The fields are assigned before the check, so a null activity or toolbar leaves them set and
     * throws before onAttach runs.
     */
    public final void attach(Activity activity, ToolbarController toolbar) {
        this.activity = activity;
        this.toolbarController = toolbar;
        ensureAttached();
        onAttach();
    }

    public void cancelPending() {
        if (handler != null) {
            // A null token removes every pending callback and message on this handler, including
            // any queued NotifyAppliedAction.
            handler.removeCallbacksAndMessages(null);
        }
    }

    public final void detach() {
        ensureAttached();
        // Pending work is cleared after the hook, including anything the hook posts, so no
        // notification fires after detaching.
        onDetach();
        cancelPending();
    }

    protected Activity getActivity() {
        return activity;
    }

    protected View getDecorView() {
        return getActivity().getWindow().getDecorView();
    }

    protected ToolbarController getToolbar() {
        return toolbarController;
    }

    public final void hide(boolean animated) {
        ensureAttached();
        onHide(animated);
    }

    public boolean isAttached() {
        return activity != null && toolbarController != null;
    }

    protected void notifyApplied() {
        if (appliedListener != null) {
            appliedListener.onApplied();
        }
    }
}
