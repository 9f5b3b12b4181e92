/*
 * Decides whether the folder list must be reloaded from the server. A reload is needed when the
 * list is empty, when SurelyFoldersChecker does not confirm the folders, or after 20 calls without
 * a reload.
 */
package ru.pelraro.logic.content.impl;

import java.util.List;

import ru.pelraro.data.cmd.server.SurelyFoldersChecker;
import ru.pelraro.data.entities.MailBoxFolder;

@SuppressWarnings("WeakerAccess")
class ReloadFoldersStrategy {

    private static final int TRY_COUNT = 20;
    private int callsSinceReload;

    @SuppressWarnings("SameParameterValue")
    private boolean isSurelyChecked(List<MailBoxFolder> folderList, boolean checkIfHasNewMails) {
        SurelyFoldersChecker checker = new SurelyFoldersChecker(folderList, checkIfHasNewMails);
        return checker.check();
    }

    private boolean isReloadLimitReached() {
        return callsSinceReload >= TRY_COUNT;
    }

    private void resetCounter() {
        callsSinceReload = 0;
    }

    public boolean needReloadFolders(List<MailBoxFolder> folders, boolean checkIfHasNewMails) {
        // The empty check comes first, so the checker never runs on an empty list. Example: with
        // the list always confirmed, calls 1 and 21 reload, because the counter is reset and then
        // incremented to 1.
        boolean needReload = folders.size() == 0 || !isSurelyChecked(folders, checkIfHasNewMails) || isReloadLimitReached();
        if (needReload) {
            resetCounter();
        }
        // The counter also advances on reloading calls, so the reload call itself counts toward
        // the next 20.
        callsSinceReload++;
        return needReload;
    }
}
