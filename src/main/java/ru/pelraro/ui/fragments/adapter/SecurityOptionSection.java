package ru.pelraro.ui.fragments.adapter;

import android.content.Context;

import java.util.Collections;

/**
 * A menu section that holds one option row (settings, address book, appearance ...), drawn like
 * the account settings rows.
 */
public class SecurityOptionSection extends AccountSettingsSection {

    public SecurityOptionSection(Context context, OptionsAdapter.OptionItemInfo optionItemInfo) {
        super(context, Collections.singletonList(optionItemInfo));
    }
}
