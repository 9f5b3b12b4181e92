/*
 * Full-screen immersive effect. Hiding sets the immersive, fullscreen, hide-navigation and layout
 * flags and hides the toolbar, while showing clears the hiding flags and shows the toolbar. The
 * immersed field, true while the bars are shown, is the only state and is parceled as one byte;
 * onRestore and applyTo reapply flags from it. While attached, the effect listens to the decor
 * view for system UI visibility changes, so bars revealed by the system bring back the toolbar and
 * notify the listener at once.
 */
package ru.pelraro.utils.immerse;

import android.app.Activity;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import ru.pelraro.util.log.Log;

public class KitKatFullImmerseEffect extends ImmerseEffect implements View.OnSystemUiVisibilityChangeListener {

    private static final Log log = Log.getLog("KitKatFullImmerseEffect");

    public static final Parcelable.Creator<KitKatFullImmerseEffect> CREATOR = new Parcelable.Creator<KitKatFullImmerseEffect>() {
        @Override
        public KitKatFullImmerseEffect createFromParcel(Parcel source) {
            return new KitKatFullImmerseEffect(source);
        }

        @Override
        public KitKatFullImmerseEffect[] newArray(int size) {
            return new KitKatFullImmerseEffect[size];
        }
    };

    private boolean immersed;

    public KitKatFullImmerseEffect() {
    }

    @Override
    public void onAttach() {
        // Seeds the shown state from the toolbar's current visibility.
        immersed = getToolbar().isVisible();
        log.d("immerse onAttach" + immersed);
        getDecorView().setOnSystemUiVisibilityChangeListener(this);
    }

    @Override
    public void onDetach() {
        // Removes the listener set in onAttach so later system UI changes no longer reach this
        // effect.
        getDecorView().setOnSystemUiVisibilityChangeListener(null);
    }

    @Override
    public void onHide(boolean animated) {
        cancelPending();
        if (getToolbar().isVisible()) {
            getToolbar().hide(animated);
            int flags = getDecorView().getSystemUiVisibility();
            flags |= View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            getDecorView().setSystemUiVisibility(flags);
            // Notification waits 750 ms when the 250 ms toolbar slide runs and 500 ms when the
            // toolbar jumps.
            if (animated) {
                postDelayed(new NotifyAppliedAction(), 750);
            } else {
                postDelayed(new NotifyAppliedAction(), 500);
            }
        } else {
            // When the toolbar is already hidden, only the flags are set, and notification follows
            // after 500 ms.
            int flags = getDecorView().getSystemUiVisibility();
            flags |= View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            getDecorView().setSystemUiVisibility(flags);
            postDelayed(new NotifyAppliedAction(), 500);
        }
        immersed = false;
        log.d("immerse onHideUi");
    }

    @Override
    public void onShow(boolean animated) {
        cancelPending();
        getToolbar().show(animated);
        // The flags are cleared only when the bars are actually hidden; otherwise only the toolbar
        // is shown.
        if ((getDecorView().getSystemUiVisibility() & (View.SYSTEM_UI_FLAG_FULLSCREEN|View.SYSTEM_UI_FLAG_HIDE_NAVIGATION)) != 0) {
            int flags = getDecorView().getSystemUiVisibility();
            flags &= ~(View.SYSTEM_UI_FLAG_IMMERSIVE|View.SYSTEM_UI_FLAG_FULLSCREEN|View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            // The layout flags are added only if none of the three is set, so a partly set
            // combination is left as it is.
            if ((getDecorView().getSystemUiVisibility() & (View.SYSTEM_UI_FLAG_LAYOUT_STABLE|View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN|View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION)) == 0) {
                flags |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
            }
            getDecorView().setSystemUiVisibility(flags);
            getDecorView().requestLayout();
        }
        immersed = true;
        log.d("immerse onShowUi");
    }

    /**
     * Reapplies flags when the stored state and the decor view disagree. A shown state with no
     * layout flag gets the layout flags and an instant toolbar show. A hidden state with no hiding
     * flag gets an instant toolbar hide and the full hiding set. Any other combination is left
     * unchanged.
     */
    @Override
    public void onRestore() {
        // reapply the flags that match the current state
        if (immersed && (getDecorView().getSystemUiVisibility() & (View.SYSTEM_UI_FLAG_LAYOUT_STABLE|View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN|View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION)) == 0) {
            int flags = getDecorView().getSystemUiVisibility();
            flags |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE|View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN|View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
            getDecorView().setSystemUiVisibility(flags);
            getToolbar().show(false);
        } else if (!immersed && (getDecorView().getSystemUiVisibility() & (View.SYSTEM_UI_FLAG_IMMERSIVE|View.SYSTEM_UI_FLAG_FULLSCREEN|View.SYSTEM_UI_FLAG_HIDE_NAVIGATION)) == 0) {
            getToolbar().hide(false);
            int flags = getDecorView().getSystemUiVisibility();
            flags |= View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            getDecorView().setSystemUiVisibility(flags);
        }
    }

    /**
     * Reads the decor view of the attached activity rather than the argument, so it needs attach
     * first. Only a shown state is refreshed; a hidden state is left alone.
     */
    @Override
    public void applyTo(Activity activity) {
        // force decorView refresh
        if (immersed) {
            int flags = getDecorView().getSystemUiVisibility();
            flags &= ~(View.SYSTEM_UI_FLAG_IMMERSIVE|View.SYSTEM_UI_FLAG_FULLSCREEN|View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            flags |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE|View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN|View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
            getDecorView().setSystemUiVisibility(flags);
            getDecorView().requestLayout();
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void onSystemUiVisibilityChange(int visibility) {
        // A shown change drops pending notifications and notifies at once instead.
        // No fullscreen or hide-navigation flag present counts as bars shown.
        if ((visibility & (View.SYSTEM_UI_FLAG_FULLSCREEN|View.SYSTEM_UI_FLAG_HIDE_NAVIGATION)) == 0) {
            cancelPending();
            log.d("immerse onSystemVisibilityChange visible " + immersed);
            // The instant show is skipped when the toolbar already reports itself visible.
            if (!getToolbar().isVisible()) {
                getToolbar().show(false);
            }
            immersed = true;
            notifyApplied();
        } else if (visibility == (View.SYSTEM_UI_FLAG_FULLSCREEN|View.SYSTEM_UI_FLAG_HIDE_NAVIGATION)) {
            log.d("immerse onSystemVisibilityChange " + immersed);
            if (getToolbar().isVisible()) {
                getToolbar().hide(false);
            }
            immersed = false;
        }
    }

    @Override
    public boolean isImmersed() {
        return immersed;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte(immersed ? (byte) 1 : (byte) 0);
    }

    /**
     * Restores only the shown state; no activity or toolbar is kept, so attach must follow before
     * use.
     */
    protected KitKatFullImmerseEffect(Parcel in) {
        this.immersed = in.readByte() != 0;
    }
}
