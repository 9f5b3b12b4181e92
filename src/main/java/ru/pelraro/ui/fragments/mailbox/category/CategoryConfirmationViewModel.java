package ru.pelraro.ui.fragments.mailbox.category;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;

/**
 * What the category confirmation dialog shows: icon, its tint, the main and confirmation texts and
 * the button label.
 */
public interface CategoryConfirmationViewModel {

    String getButtonText();

    @ColorRes
    int getColorRes();

    String getConfirmationText();

    @DrawableRes
    int getDrawableResId();

    String getMainText();
}
