/*
 * Posts a move of all messages from one folder to another. Params holds the two folder ids and
 * optional filters set through chained methods that change and return the same instance; any
 * filter not set stays null.
 */
package ru.pelraro.data.cmd.server;

import android.content.Context;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.auth.request.AccountInfo;
import ru.pelraro.network.HttpMethod;
import ru.pelraro.network.Param;
import ru.pelraro.network.UrlPath;
import ru.pelraro.serverapi.FolderState;
import ru.pelraro.serverapi.ServerCommandEmailParams;

/**
 * Moves every message of one folder to another, optionally only those from given senders, only
 * newsletters, or only those that arrived before the local move time.
 */
@UrlPath(pathSegments = {"api", "v1", "folders", "messages", "move"})
public class MoveAllMessageCommand extends FolderWideRequest<MoveAllMessageCommand.Params> {

    public MoveAllMessageCommand(Context context, Params params) {
        super(context, params, null, true);
    }

    public static class Params extends ServerCommandEmailParams {

        @Param(method = HttpMethod.POST, name = "folder_from")
        private final long mFolderIdFrom;
        @Param(method = HttpMethod.POST, name = "folder_to")
        private final long mFolderIdTo;
        /**
         * Optional filters are non-final and stay null until their chained method is called.
         */
        @Param(method = HttpMethod.POST, name = "from", type = Param.Type.COLLECTION)
        private List<String> mFromList;
        @Param(method = HttpMethod.POST, name = "newsletters")
        private Boolean mNewslettersOnly;
        @Param(method = HttpMethod.POST, name = "date_to")
        private Long mMoveTimeSeconds;

        public Params(long folderIdFrom, long folderIdTo, AccountInfo accountInfo, @Nullable FolderState folderState) {
            super(accountInfo, folderState);
            mFolderIdFrom = folderIdFrom;
            mFolderIdTo = folderIdTo;
        }

        public Params withFromList(List<?> senders) {
            // Each sender is turned into its string form, so a null sender becomes "null"; the new
            // list replaces any earlier one.
            List<String> list = new ArrayList<>();
            for (Object sender : senders) {
                list.add(String.valueOf(sender));
            }
            mFromList = list;
            return this;
        }

        public Params newslettersOnly() {
            // Only ever set to TRUE; these params offer no way to send false.
            mNewslettersOnly = Boolean.TRUE;
            return this;
        }

        /**
         * Only messages that arrived before this moment (milliseconds) are moved.
         */
        public Params withMoveTime(long moveTime) {
            // Milliseconds become whole seconds, e.g. 2500 gives 2; zero or a negative time resets
            // any earlier value to null.
            mMoveTimeSeconds = moveTime > 0 ? moveTime / 1000 : null;
            return this;
        }

        public long getFolderIdFrom() {
            return mFolderIdFrom;
        }

        public long getFolderIdTo() {
            return mFolderIdTo;
        }
    }
}
