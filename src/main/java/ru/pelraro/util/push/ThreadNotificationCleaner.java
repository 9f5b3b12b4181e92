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
import ru.pelraro.data.cmd.database.GetPushDbCommandInThread;
import ru.pelraro.utils.Locator;

/**
 * Clears one thread's notifications: loads its pushes from the database, remembers them, then
 * refreshes the bar without sound.
 */
public class ThreadNotificationCleaner extends BaseNotificationCleaner {

    private final String mThreadId;
    private final Set<NewMailPush> mPushesForDelete;

    public ThreadNotificationCleaner(Context context, NotificationUpdater updater, String login, String threadId) {
        super(context, updater, login);
        mThreadId = threadId;
        // Synchronized for shared use, insertion-ordered, and duplicate-free when deleteAction
        // adds the same pushes more than once.
        mPushesForDelete = Collections.synchronizedSet(new LinkedHashSet<NewMailPush>());
    }

    protected List<NewMailPush> getEntities() {
        // Copies a snapshot, since iterating a synchronized set directly would need holding its
        // lock.
        return new ArrayList<>(mPushesForDelete);
    }

    @Override
    public String toString() {
        return "ThreadNotificationCleaner{mThreadId='" + mThreadId + "', mPushesForDelete=" + mPushesForDelete + "}";
    }

    @Override
    protected void updateAction() {
        // Until deleteAction has filled the set, this passes an empty list.
        getNotificationUpdater().updateNotificationBarSilently(getAccount(), getEntities());
    }

    @Override
    public AsyncDbHandler.CommonResponse<NewMailPush, String> deleteAction() {
        GetPushDbCommandInThread.Params params = new GetPushDbCommandInThread.Params(mProfileId, mThreadId);
        DeleteRequestExecutor executor = new DeleteRequestExecutor(getContext(), "ThreadNotificationCleaner");
        try {
            // getOrThrow blocks the calling thread until the database command completes.
            final AsyncDbHandler.CommonResponse<NewMailPush, String> response = new GetPushDbCommandInThread<>(getContext(), params, executor)
                    .execute(Locator.locate(getContext(), RequestArbiter.class))
                    .getOrThrow();
            // A null list counts as empty, so nothing is added.
            final List<NewMailPush> mailPushes = response.getList() == null ? Collections.<NewMailPush>emptyList() : response.getList();
            mPushesForDelete.addAll(mailPushes);
            return response;
        } catch (InterruptedException e) {
            // Interruption comes back as an error response and adds nothing to the set.
            Thread.currentThread().interrupt();
            return new AsyncDbHandler.CommonResponse<>(e);
        } catch (ExecutionException e) {
            // Execution failures come back as an error response as well.
            return new AsyncDbHandler.CommonResponse<>(e);
        }
    }
}
