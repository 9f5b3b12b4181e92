/*
 * Hides and shows only the toolbar and leaves the system UI flags untouched. The immersed field
 * records whether the toolbar was last shown. It is seeded from the toolbar's visibility on attach
 * and is the single byte written to and read from the parcel, and toggle relies on it to choose
 * between hide and show.
 */
package ru.pelraro.utils.immerse;

import android.os.Parcel;
import android.os.Parcelable;

public class HideActionBarEffect extends ImmerseEffect {

    public static final Parcelable.Creator<HideActionBarEffect> CREATOR = new Parcelable.Creator<HideActionBarEffect>() {
        @Override
        public HideActionBarEffect createFromParcel(Parcel source) {
            return new HideActionBarEffect(source);
        }

        @Override
        public HideActionBarEffect[] newArray(int size) {
            return new HideActionBarEffect[size];
        }
    };

    /**
     * True after a show and false after a hide, so true here means the toolbar is visible.
     */
    private boolean immersed;

    public HideActionBarEffect() {
    }

    @Override
    public void onAttach() {
        immersed = getToolbar().isVisible();
    }

    @Override
    public void onHide(boolean animated) {
        // Drops any notification still queued through postDelayed before the state changes.
        cancelPending();
        getToolbar().hide(animated);
        immersed = false;
    }

    @Override
    public void onShow(boolean animated) {
        cancelPending();
        getToolbar().show(animated);
        immersed = true;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean isImmersed() {
        return immersed;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte(immersed ? (byte) 1 : (byte) 0);
    }

    protected HideActionBarEffect(Parcel in) {
        immersed = in.readByte() != 0;
    }

}
