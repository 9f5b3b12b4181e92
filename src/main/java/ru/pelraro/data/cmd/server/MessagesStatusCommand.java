/*
 * Extends the batch smart status parse: after the base parse it reads the "grants" array of the
 * same body and wraps the base result and the grants in its own Result, whose getExtraItems
 * returns the grants.
 */
package ru.pelraro.data.cmd.server;

import android.content.Context;

import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.logic.content.FoldersNotifyer;
import ru.pelraro.network.UrlPath;
import ru.pelraro.util.FolderMatcher;

/**
 * Plain (not smart) status of one folder: its messages plus the grants the server sends along,
 * which come back as the extra items of the result.
 */
@UrlPath(pathSegments = {"api", "v1", "messages", "status"})
public class MessagesStatusCommand extends BatchSmartStatusCommand<BatchSmartStatusCommand.Params> {

    public MessagesStatusCommand(Context context, Params params, boolean usePostParams,
                                 boolean coloredTagsEnabled, boolean subscriptionsPromoEnabled,
                                 FoldersNotifyer foldersNotifyer, boolean mailboxEnabled,
                                 FolderMatcher folderMatcher) {
        super(context, params, usePostParams, coloredTagsEnabled, subscriptionsPromoEnabled,
                foldersNotifyer, mailboxEnabled, folderMatcher);
    }

    @Override
    BatchSmartStatusCommand.Result parse(JSONObject body) throws JSONException {
        BatchSmartStatusCommand.Result base = super.parse(body);
        org.json.JSONArray grantsJson = body.optJSONArray("grants");
        // Stays null when the body has no grants array, so a missing array can be told apart from
        // an empty one.
        List<Object> grants = null;
        if (grantsJson != null) {
            grants = new java.util.ArrayList<>();
            for (int i = 0; i < grantsJson.length(); i++) {
                // Values are taken raw, so each may be a JSONObject, string, number or other JSON
                // value.
                grants.add(grantsJson.get(i));
            }
        }
        return new Result(base, grants);
    }

    public static class Result extends BatchSmartStatusCommand.Result {
        private final List<Object> extraItems;

        Result(BatchSmartStatusCommand.Result base, List<Object> extraItems) {
            // Mail items and containers are copied into new lists; folder content, the more flag,
            // the last-modified value and the pinned thread are passed on as they are.
            super(new java.util.ArrayList<MailMessage>(base.getMailItems()),
                    new java.util.ArrayList<MailBoxFolder>(base.getContainers()), base.getFoldersContent(),
                    base.hasMore(), base.getLastModified(), base.getPinnedMailsVirtualThread());
            // A non-null list is wrapped read-only; null stays null.
            this.extraItems = extraItems == null ? null : Collections.unmodifiableList(extraItems);
        }

        @Override
        public List getExtraItems() {
            return extraItems;
        }
    }
}
