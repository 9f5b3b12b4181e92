/*
 * Section holding exactly one option, whose default visibility comes from a constructor flag.
 */
package ru.pelraro.ui.fragments.adapter;

import android.content.Context;
import android.view.View;

import java.util.Collections;

public class FeedbackOptionSection extends AccountSettingsSection {

    /**
     * True gives View.VISIBLE and false gives View.GONE.
     */
    boolean visible;

    public FeedbackOptionSection(Context context, OptionsAdapter.OptionItemInfo optionItemInfo, boolean visible) {
        super(context, Collections.singletonList(optionItemInfo));
        this.visible = visible;
    }

    @Override
    protected int getDefaultVisibility() {
        return visible ? View.VISIBLE : View.GONE;
    }
}
