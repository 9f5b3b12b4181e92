package ru.pelraro.registration.request;

import android.content.Context;

import org.jetbrains.annotations.NotNull;

import ru.pelraro.registration.ui.AccountData;

/**
 * Confirms a signup by phone with the code from the SMS; like the e-mail confirmation it answers
 * with the cookie URL of the new mailbox.
 */
public class RegConfirmCmd extends RegCheckCmd {

    public RegConfirmCmd(@NotNull Context context, @NotNull AccountData accountData, @NotNull String code) {
        super(context, accountData, code, false, null);
    }
}
