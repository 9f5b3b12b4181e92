/*
 * Lists the welcome screen's icon variants. Each pairs a drawable resource with whether the icon
 * container needs a filled background, and MailRuWelcomeLoginFragment.updateIcon reads both.
 */
package ru.pelraro.ui.auth.welcome;

import androidx.annotation.DrawableRes;

import ru.pelraro.mailapp.R;

public enum IconType {
    SMALL_MOBILE(R.drawable.welcome_small_mobile_icon, false),
    BIG_MOBILE(R.drawable.welcome_big_mobile_icon, false),
    MESSAGES_FOCUS(R.drawable.welcome_messages_focus_icon, false),
    MESSAGES_OUT_FOCUS(R.drawable.welcome_messages_out_focus_icon, false),
    MESSAGES_FOCUS_WITH_BG(R.drawable.welcome_messages_focus_icon_with_bg, true),
    MESSAGES_OUT_FOCUS_WITH_BG(R.drawable.welcome_messages_out_focus_icon_with_bg, true);


    @DrawableRes
    private final int mResId;
    /**
     * True only for the two _WITH_BG variants; in that case the fragment paints the container and
     * shows its arc view.
     */
    private final boolean mIsNeedContainerIconBg;

    IconType(@DrawableRes int resId, boolean isNeedContainerIconBg) {
        mResId = resId;
        mIsNeedContainerIconBg = isNeedContainerIconBg;
    }

    @DrawableRes
    public int getResId() {
        return mResId;
    }

    public boolean isNeedContainerIconBg() {
        return mIsNeedContainerIconBg;
    }
}
