/*
 * Always-shown variant that adds the stable, hide-navigation and fullscreen layout flags whenever
 * the bars are shown, so content is laid out as if the bars could disappear while they stay
 * visible. Its parcel form is the same empty one as its parent's.
 */
package ru.pelraro.utils.immerse;

import android.app.Activity;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

class KitKatAlwaysShownUiEffect extends AlwaysShownUiEffect {

    public static final Parcelable.Creator<KitKatAlwaysShownUiEffect> CREATOR = new Parcelable.Creator<KitKatAlwaysShownUiEffect>() {
        @Override
        public KitKatAlwaysShownUiEffect createFromParcel(Parcel source) {
            return new KitKatAlwaysShownUiEffect(source);
        }

        @Override
        public KitKatAlwaysShownUiEffect[] newArray(int size) {
            return new KitKatAlwaysShownUiEffect[size];
        }
    };

    KitKatAlwaysShownUiEffect() {

    }

    @Override
    protected int getSystemUiFlags() {
        return View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
    }

    @Override
    public void applyTo(Activity activity) {
        // Works on the activity passed in rather than the attached one, so it needs no attach. It
        // applies the same flag change as onShow without touching the toolbar or notifying
        // listeners.
        View decorView = activity.getWindow().getDecorView();
        int flags = decorView.getSystemUiVisibility();
        flags &= ~(View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        flags |=  View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        decorView.setSystemUiVisibility(flags);
        decorView.requestLayout();
    }

    KitKatAlwaysShownUiEffect(Parcel in) {
        super(in);
    }
}
