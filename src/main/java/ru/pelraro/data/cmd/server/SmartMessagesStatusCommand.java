/*
 * Adds only the "smart status" URL path to BatchSmartStatusCommand. All parameters, parsing and
 * flags are handled by the base class.
 */
package ru.pelraro.data.cmd.server;

import android.content.Context;

import ru.pelraro.logic.content.FoldersNotifyer;
import ru.pelraro.network.UrlPath;
import ru.pelraro.util.FolderMatcher;

/**
 * Smart status of the single folder being shown: the batch request with one folder entry.
 */
@UrlPath(pathSegments = {"api", "v1", "messages", "smart", "status"})
public class SmartMessagesStatusCommand extends BatchSmartStatusCommand<BatchSmartStatusCommand.Params> {

    public SmartMessagesStatusCommand(Context context, Params params, boolean usePostParams,
                                      boolean coloredTagsEnabled, boolean subscriptionsPromoEnabled,
                                      FoldersNotifyer foldersNotifyer, boolean mailboxEnabled,
                                      FolderMatcher folderMatcher) {
        // Passes every argument through unchanged and in the same order. The class adds no
        // behaviour besides its UrlPath.
        super(context, params, usePostParams, coloredTagsEnabled, subscriptionsPromoEnabled,
                foldersNotifyer, mailboxEnabled, folderMatcher);
    }
}
