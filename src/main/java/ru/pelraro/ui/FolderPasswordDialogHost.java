package ru.pelraro.ui;

import ru.pelraro.data.entities.MailBoxFolder;

/**
 * Receives the outcome of a folder password prompt.
 */
public interface FolderPasswordDialogHost {
    void onFolderLoginCancelled(MailBoxFolder folder);

    void onFolderLoginCompleted(MailBoxFolder folder);

    void onFolderLoginDenied();
}
