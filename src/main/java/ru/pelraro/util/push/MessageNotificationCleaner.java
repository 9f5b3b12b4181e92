/*
 * Deletes stored new-mail push records for a list of message ids in one profile, then refreshes
 * the notification bar from what was removed. deleteAction runs one delete command per id through
 * the located RequestArbiter, waiting on each result, and gathers the removed pushes into a shared
 * set. updateAction reads that set through getEntities, so it reflects only deletions finished by
 * then.
 */
package ru.pelraro.util.push;

import android.content.Context;
import com.j256.ormlite.stmt.DeleteBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutionException;

import ru.pelraro.arbiter.RequestArbiter;
import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.DeleteRequestExecutor;
import ru.pelraro.data.cmd.database.GetPushDbCommandByMessageId;
import ru.pelraro.utils.Locator;

public class MessageNotificationCleaner extends BaseNotificationCleaner {

    private final List<String> mMessageIds;
    private final Set<NewMailPush> mDeletedItems;

    public MessageNotificationCleaner(Context context, NotificationUpdater notificationUpdater, String profileId, List<String> messageIds) {
        super(context, notificationUpdater, profileId);
        // Copies the ids so later changes to the caller's list do not alter which messages are
        // deleted.
        mMessageIds = new ArrayList<>(messageIds);
        // Keeps insertion order and drops duplicates, so a push returned for two ids is listed
        // once.
        mDeletedItems = Collections.synchronizedSet(new LinkedHashSet<NewMailPush>());
    }

    @Override
    public AsyncDbHandler.CommonResponse<NewMailPush, String> deleteAction() {
        int deletedItemCount = 0;
        for (String messageId : mMessageIds) {
            final GetPushDbCommandByMessageId.Params params = new GetPushDbCommandByMessageId.Params(mProfileId, messageId);
            DeleteRequestExecutor deleteRequestExecutor = new DeleteRequestExecutor(getContext(), "MessageNotificationCleaner");
            GetPushDbCommandByMessageId<DeleteBuilder<NewMailPush, String>> cmd = new GetPushDbCommandByMessageId<>(getContext(), params, deleteRequestExecutor);
            try {
                AsyncDbHandler.CommonResponse<NewMailPush, String> response =
                        cmd.execute(Locator.locate(getContext(), RequestArbiter.class)).getOrThrow();
                // A null list is treated as empty so addAll cannot throw.
                List<NewMailPush> pushes = response.getList() == null ? Collections.<NewMailPush>emptyList() : response.getList();
                mDeletedItems.addAll(pushes);
                deletedItemCount += response.getCount();
            } catch (InterruptedException e) {
                // Restores the interrupt flag before returning, so callers can still detect the
                // interruption.
                Thread.currentThread().interrupt();
                return new AsyncDbHandler.CommonResponse<>(e);
            } catch (ExecutionException e) {
                // Stops at the failing id; earlier deletions stay done and stay in mDeletedItems,
                // but the response carries only the exception.
                return new AsyncDbHandler.CommonResponse<>(e);
            }
        }
        // The count sums per-command counts, e.g. responses of 2 and 1 give 3, even if the set
        // holds fewer items.
        return new AsyncDbHandler.CommonResponse<>(new ArrayList<>(mDeletedItems), deletedItemCount, null);

    }

    public List<NewMailPush> getEntities() {
        return new ArrayList<>(mDeletedItems);
    }

    @Override
    public String toString() {
        return "MessageNotificationCleaner{" + "mMessageIds=" + mMessageIds + '}';
    }

    @Override
    protected void updateAction() {
        getNotificationUpdater().updateNotificationBarSilently(getAccount(), getEntities());
    }

}
