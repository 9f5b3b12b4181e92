package ru.pelraro.data.cmd.server;

import androidx.annotation.Nullable;

import java.util.Collections;

import ru.pelraro.auth.request.AccountInfo;
import ru.pelraro.serverapi.FolderState;

/**
 * User edit that switches the server-side mail check of the account on or off; after the server
 * accepts it the local profile follows.
 */
public class MailCheckUserEditParams extends UserEditCommand.Params {

    private final boolean mDisabled;

    public MailCheckUserEditParams(AccountInfo accountInfo, @Nullable FolderState folderState, boolean disabled) {
        super(accountInfo, folderState, Collections.singletonMap("mail_check_disabled", disabled ? "1" : "0"));
        mDisabled = disabled;
    }

    public boolean isDisabled() {
        return mDisabled;
    }
}
