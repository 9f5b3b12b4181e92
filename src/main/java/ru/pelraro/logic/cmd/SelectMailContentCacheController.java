/*
 * Keeps the executors of successful mail content selections in a bounded first-in, first-out queue
 * instead of releasing them at once. Each finished SelectMailContent is checked first. A failed or
 * empty result, or content from archive, spam or trash, gets the default handling. Any other
 * executor is queued, and when the queue grows past the body limit from Limits, or past 7 when
 * that limit is 0, the oldest entries are removed.
 */
package ru.pelraro.logic.cmd;

import android.content.Context;

import java.util.LinkedList;
import java.util.Queue;
import java.util.concurrent.Future;

import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.DatabaseCommandBase;
import ru.pelraro.data.cmd.database.SelectMailContent;
import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.logic.content.FolderMatcher;
import ru.pelraro.mailbox.cmd.CacheController;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.DefaultCacheController;
import ru.pelraro.util.Limits;

public class SelectMailContentCacheController extends DefaultCacheController {

    private final Queue<CacheController.ExecutorApi> pendingApis = new LinkedList<>();

    private void enqueueApi(Context context, CacheController.ExecutorApi api) {
        // Adding and trimming happen under one lock, so the size check and the removals see the
        // same queue contents.
        synchronized (this) {
            pendingApis.add(api);
            trimCache(context);
        }
    }

    private void trimCache(Context context) {
        Limits limits = Limits.from(context);
        int cacheSize = limits.getBodyLimit() != 0 ? limits.getBodyLimit() : 7;
        // With a limit of 7, adding an eighth executor removes the oldest one and leaves seven in
        // the queue.
        while (pendingApis.size() > cacheSize) {
            pendingApis.poll().remove();
        }
    }

    /**
     * Returns the queue itself, not a copy.
     */
    Queue<CacheController.ExecutorApi> getCachedApis() {
        return pendingApis;
    }

    /** The folders FolderMatcher tells apart by their grants: archive, spam and trash. */
    private static boolean isSpecialFolder(long folderId) {
        return FolderMatcher.isArchive(folderId) || FolderMatcher.isSpam(folderId) || FolderMatcher.isTrash(folderId);
    }

    @Override
    public void onExecutionDone(Command<?, ?> command, Future<?> future, CacheController.ExecutorApi mailExecutor) {
        // Only SelectMailContent commands are expected here; any other type is rejected with
        // IllegalArgumentException.
        if (!(command instanceof SelectMailContent)) {
            throw new IllegalArgumentException(command + " should be instance of SelectMailContent");
        }
        SelectMailContent selectMailContent = (SelectMailContent) command;
        AsyncDbHandler.CommonResponse<MailMessageContent, Integer> response =
                (AsyncDbHandler.CommonResponse<MailMessageContent, Integer>) selectMailContent.getResult();
        // The default handling applies when the status is not OK, when there is no content item,
        // or when the content's folder is archive, spam or trash. Only content outside those cases
        // is kept in the queue.
        if (!DatabaseCommandBase.statusOK(response) || response.getItem() == null || isSpecialFolder(response.getItem().getFolderId())) {
            super.onExecutionDone(command, future, mailExecutor);
        } else {
            enqueueApi(selectMailContent.getContext(), mailExecutor);
        }
    }
}
