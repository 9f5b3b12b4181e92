package ru.pelraro.ui.fragments.mailbox;

import android.content.Context;
import android.provider.Settings;

/**
 * Whether the system plays animations: the user's animator duration scale is not 0.
 */
public final class Animations {

    private Animations() {
    }

    public static boolean areEnabled(Context context) {
        return Settings.Global.getFloat(context.getContentResolver(),
                Settings.Global.ANIMATOR_DURATION_SCALE, 1f) != 0f;
    }
}
