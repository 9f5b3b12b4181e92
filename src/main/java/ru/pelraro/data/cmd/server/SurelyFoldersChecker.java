package ru.pelraro.data.cmd.server;

import android.text.TextUtils;

import java.util.List;

import ru.pelraro.data.entities.MailBoxFolder;

/**
 * Tells whether a cached folder list can be trusted without reloading it from the server: every
 * folder is synced and its counters were confirmed by the server (last-modified marks not reset
 * after a local change); with checkIfHasNewMails also no folder knows of a server letter newer
 * than its stored last letter.
 */
public class SurelyFoldersChecker {

    private final List<MailBoxFolder> mFolders;
    private final boolean mCheckIfHasNewMails;

    public SurelyFoldersChecker(List<MailBoxFolder> folders, boolean checkIfHasNewMails) {
        mFolders = folders;
        mCheckIfHasNewMails = checkIfHasNewMails;
    }

    public boolean check() {
        for (MailBoxFolder folder : mFolders) {
            if (!folder.isSynced() || folder.getServerLastModified() == 0) {
                return false;
            }
            if (mCheckIfHasNewMails && !TextUtils.isEmpty(folder.getServerLastMessageId())
                    && !TextUtils.equals(folder.getServerLastMessageId(), folder.getLastMessageId())) {
                return false;
            }
        }
        return true;
    }
}
