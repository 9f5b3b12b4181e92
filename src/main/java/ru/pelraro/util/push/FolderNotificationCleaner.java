/*
 * Limits notification cleanup to one folder of a profile. deleteAction() runs the folder-scoped
 * push command, blocks for the response, and adds each returned push to a synchronized,
 * insertion-ordered set. Because of this, pushes from repeated calls accumulate without
 * duplicates. updateAction() passes a copy of the whole set to the updater's silent refresh
 * instead of hiding the summary notification.
 */
package ru.pelraro.util.push;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutionException;

import ru.pelraro.arbiter.RequestArbiter;
import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.DeleteRequestExecutor;
import ru.pelraro.data.cmd.database.GetPushDbCommandInFolder;
import ru.pelraro.utils.Locator;

public class FolderNotificationCleaner extends BaseNotificationCleaner {

    private final long mFolderId;
    private final Set<NewMailPush> mPushesForDelete;

    public FolderNotificationCleaner(Context context, NotificationUpdater notificationUpdater, String profileId, long folderId) {
        super(context, notificationUpdater, profileId);
        mFolderId = folderId;
        // The LinkedHashSet keeps first-seen order and drops equal pushes. For example, adding [a,
        // b] and then [b, c] gives [a, b, c]. The synchronized wrapper guards each addAll call.
        mPushesForDelete = Collections.synchronizedSet(new LinkedHashSet<NewMailPush>());
    }

    @Override
    public AsyncDbHandler.CommonResponse<NewMailPush, String> deleteAction() {
        GetPushDbCommandInFolder.Params params = new GetPushDbCommandInFolder.Params(mProfileId, mFolderId);
        DeleteRequestExecutor executor = new DeleteRequestExecutor(
                getContext(), "FolderNotificationCleaner");
        RequestArbiter requestArbiter = Locator.locate(getContext(), RequestArbiter.class);
        try {
            AsyncDbHandler.CommonResponse<NewMailPush, String> response = new GetPushDbCommandInFolder<>(getContext(), params, executor).
                    execute(requestArbiter).getOrThrow();
            // A null list is replaced with an empty one so addAll never receives null.
            List<NewMailPush> deletedPushes = response.getList() == null ? Collections.<NewMailPush>emptyList() : response.getList();
            mPushesForDelete.addAll(deletedPushes);
            return response;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return new AsyncDbHandler.CommonResponse<>(e);
        } catch (ExecutionException e) {
            return new AsyncDbHandler.CommonResponse<>(e);
        }
    }

    @Override
    public String toString() {
        return "FolderNotificationCleaner{" +
                "mFolderId=" + mFolderId +
                ", mPushesForDelete=" + mPushesForDelete +
                '}';
    }

    @Override
    protected void updateAction() {
        // Copies the set into a new list so the updater gets the pushes collected so far, in
        // insertion order.
        getNotificationUpdater().updateNotificationBarSilently(getAccount(), new ArrayList<>(mPushesForDelete));
    }

}
