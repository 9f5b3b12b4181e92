/*
 * Posts mark changes for single messages: Params.Builder reads each message's local change bitmask
 * and queues set or unset operations keyed by message id, and the resulting map becomes a
 * MarkCommandBaseParams that is serialized into the "marks" field.
 */
package ru.pelraro.data.cmd.server;

import android.content.Context;

import java.util.List;
import java.util.Map;

import ru.pelraro.auth.request.AccountInfo;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.logic.cmd.MarkOperation;
import ru.pelraro.logic.content.ChangesBitmask;
import ru.pelraro.network.UrlPath;
import ru.pelraro.serverapi.FolderState;

/**
 * Posts the read, flag and pin marks changed locally on single messages.
 */
@UrlPath(pathSegments = {"api", "v1", "messages", "marks"})
public class MarkMessageCommand extends ThreadPostServerRequest<MarkMessageCommand.Params> {

    public MarkMessageCommand(Context context, Params params, boolean usePostParams) {
        super(context, params, usePostParams);
    }

    public static class Params extends MarkCommandBaseParams<String> {

        public Params(Map<MarkOperation, Map<Long, List<String>>> marks, AccountInfo accountInfo,
                      FolderState folderState) {
            super(marks, accountInfo, folderState);
        }

        public static Builder getBuilder() {
            return new Builder();
        }

        /**
         * Entries are plain message id strings.
         */
        public static class Builder extends MarkCommandBaseParams.Builder<String> {

            /**
             * Queues an operation for each attribute whose local change bit is set; the current
             * state picks set or unset.
             */
            public void addMessage(MailMessage message) {
                // The message's folder is set first, so every operation queued below lands under
                // that folder.
                setCurrentFolderId(message.getFolderId());
                String id = message.getMailMessageId();
                // Up to three operations per message; for example, an unread message whose read
                // state changed and whose flag and pin did not queues only UNREAD_SET.
                ChangesBitmask bitmask = new ChangesBitmask.Builder(message.getLocalChangesBitmask()).build();
                if (bitmask.isReadUnreadChanged()) {
                    add(message.isUnread() ? MarkOperation.UNREAD_SET : MarkOperation.UNREAD_UNSET, id);
                }
                if (bitmask.isFlagUnflagChanged()) {
                    add(message.isFlagged() ? MarkOperation.FLAG_SET : MarkOperation.FLAG_UNSET, id);
                }
                if (bitmask.isPinUnpinChanged()) {
                    add(message.isPinned() ? MarkOperation.PIN_SET : MarkOperation.PIN_UNSET, id);
                }
            }
        }
    }
}
