/*
 * Keeps the system bars and the toolbar shown. Attaching calls show, whose onShow clears the
 * immersive, fullscreen and hide-navigation flags on the decor view, shows the toolbar with
 * animation and adds the flags from getSystemUiFlags, which are none here. isImmersed always
 * reports true, so toggle always calls hide, and since onHide is not overridden, hide does
 * nothing. No state is written to or read from the parcel.
 */
package ru.pelraro.utils.immerse;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

class AlwaysShownUiEffect extends ImmerseEffect {

    public static final Parcelable.Creator<AlwaysShownUiEffect> CREATOR = new Parcelable.Creator<AlwaysShownUiEffect>() {
        @Override
        public AlwaysShownUiEffect createFromParcel(Parcel source) {
            return new AlwaysShownUiEffect(source);
        }

        @Override
        public AlwaysShownUiEffect[] newArray(int size) {
            return new AlwaysShownUiEffect[size];
        }
    };

    public AlwaysShownUiEffect() {

    }

    @Override
    public void onAttach() {
        show(true);
    }

    @Override
    public void onShow(boolean animated) {
        int flags = getDecorView().getSystemUiVisibility();
        flags &= ~(View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        getToolbar().show(true);
        flags |=  getSystemUiFlags();
        getDecorView().setSystemUiVisibility(flags);
        getDecorView().requestLayout();
        if (!getToolbar().isVisible()) {
            // The 350 ms delay outlasts the 250 ms toolbar animation started above before
            // listeners are told the change is applied.
            postDelayed(new NotifyAppliedAction(), 350);
        }
    }

    protected int getSystemUiFlags() {
        return 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean isImmersed() {
        return true;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    protected AlwaysShownUiEffect(Parcel in) {
    }
}
