/*
 * Loaders for mail-list entities, built as access-checked fluent builders. `BaseLoader` holds the
 * shared request settings and makes `load` run the access checks before the subclass's `loadData`.
 * `AsyncLoader` adds the command factories and an auth callback that wraps the completion
 * callback. `GetMoreLoader` submits one combined paging command at a fixed offset. `RefreshLoader`
 * runs the load command alongside a status command that wraps the sync, and routes each finished
 * command to `onCommandComplete` or `onDbResult`.
 */
package ru.pelraro.logic.content.impl;

import android.content.Context;

import java.util.List;

import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.DatabaseCommandBase;
import ru.pelraro.data.cmd.server.AuthorizedSimultaneousCommandGroup;
import ru.pelraro.data.cmd.server.RequestInitiator;
import ru.pelraro.data.cmd.server.SimpleDependentStatusCmd;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.logic.cmd.GetMoreCmd;
import ru.pelraro.logic.cmd.LoadMailsParams;
import ru.pelraro.logic.cmd.SyncMailItemsCommand;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.EntityManager;
import ru.pelraro.logic.content.MailListItem;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.ObservableFuture;
import ru.pelraro.mailbox.cmd.SimultaneousCommandGroup;
import ru.pelraro.mailbox.cmd.SingleCommandCallback;
import ru.pelraro.util.log.Log;

public abstract class BaseEntityManager<T extends MailListItem<?>, ID> implements EntityManager<T, ID> {

    private static final Log LOG = Log.getLog("BaseEntityManager");
    private final CommonDataManager commonDataManager;

    BaseEntityManager(CommonDataManager dataManager) {
        commonDataManager = dataManager;
    }

    public static abstract class BaseLoader<ID, R, T extends BaseLoader<ID, R, ?>>
            extends ActionBuilderImpl<T>
            implements EntityManager.BaseEntityLoader<R, T> {

        /**
         * These fields are package-private so subclasses can read them directly in `loadData`; the
         * fluent setters below write them.
         */
        RequestInitiator requestInitiator;
        int limitCount;
        Object extraParam;
        boolean resetNewEmailsCounter;
        CommonDataManager commonDataManager;
        DataManager.Callback completeCallback;

        protected BaseLoader(Context context, CommonDataManager dataManager) {
            super(context, dataManager);
            commonDataManager = dataManager;
        }

        @Override
        public RequestInitiator getRequestInitiator() {
            return requestInitiator;
        }

        /**
         * Final, so every load goes through the checks. Subclasses add checks by overriding
         * `configureAccessChecker`, not by changing this order.
         */
        @Override
        public final R load() {
            configureAccessChecker(getAccessChecker()).runChecks();
            return loadData();
        }

        protected abstract R loadData();

        protected PendingAccessChecker configureAccessChecker(PendingAccessChecker checker) {
            /* override me for extra checks */
            return checker;
        }

        @Override
        public T limit(int count) {
            limitCount = count;
            return thisImpl();
        }

        @Override
        public T requestInitiator(RequestInitiator initiator) {
            requestInitiator = initiator;
            return thisImpl();
        }

        @Override
        public T resetNewEmailsCounter(boolean reset) {
            resetNewEmailsCounter = reset;
            return thisImpl();
        }

        @Override
        public T withCompleteCallback(DataManager.Callback callback) {
            completeCallback = callback;
            return thisImpl();
        }

        protected DataManager.Callback getCompleteCallback() {
            return completeCallback;
        }
    }

    static abstract class FromCacheLoader
            <ID, R, T extends FromCacheLoader<ID, R, ?>>
            extends BaseLoader<ID, ObservableFuture<List<R>>, T> {

        FromCacheLoader(Context context, CommonDataManager dataManager) {
            super(context, dataManager);
        }
    }

    abstract static class AsyncLoader<ID, T, B extends AsyncLoader<ID, T, ?>>
            extends BaseLoader<ID, Void, B> {

        AsyncLoader(Context context, CommonDataManager dataManager) {
            super(context, dataManager);
        }

        abstract Command createCommand(LoadMailsParams params);

        abstract SyncMailItemsCommand createSyncCommand(LoadMailsParams params, RequestInitiator requestInitiator);

        abstract void onCommandComplete(LoadMailsParams params, Command self);

        /**
         * Wraps the completion callback set through `withCompleteCallback`, which may be null,
         * together with the access callback holder, so that both the auth handling and the
         * caller's callback see the result.
         */
        DefaultDataManagerImpl.OnAuthCommandCompletedWithListener createAuthCallback(MailboxProfile context) {
            CompositeLoadEntitiesCallback callback = new CompositeLoadEntitiesCallback(commonDataManager, getCompleteCallback(), commonDataManager.getNetworkManager());
            return new DefaultDataManagerImpl.OnAuthCommandCompletedWithListener(getAccessCallBackHolder(), context, commonDataManager, callback);
        }

        /**
         * Non-positive counts fall back to 60. For example, `limit(0)` stores 60 and `limit(20)`
         * stores 20. If `limit` is never called, `limitCount` stays 0.
         */
        @Override
        public B limit(int count) {
            return super.limit(count > 0 ? count : 60);
        }
    }

    static abstract class GetMoreLoader<ID, T> extends AsyncLoader<ID, T, GetMoreLoader<ID, T>> {

        private int offset;

        GetMoreLoader(Context context, CommonDataManager dataManager, int offset) {
            super(context, dataManager);
            this.offset = offset;
        }

        /**
         * The load command and the sync command are built from the same parameters, so both cover
         * the same offset and limit window.
         */
        @Override
        protected Void loadData() {
            MailboxProfile context = getMailboxContext().getProfile();
            LoadMailsParams params = new LoadMailsParams<>(getMailboxContext(), getDataManager(),
                    extraParam, offset, limitCount);
            SyncMailItemsCommand syncCommand = createSyncCommand(params, requestInitiator);
            GetMoreCmd cmd = new GetMoreCmd(commonDataManager.getApplicationContext(),
                    getMailboxContext(), createCommand(params), syncCommand);
            commonDataManager.submitRequest(cmd, createAuthCallback(context));
            return null;
        }
    }

    static abstract class RefreshLoader<ID, T> extends AsyncLoader<ID, T, RefreshLoader<ID, T>>
            implements EntityManager.EntityLoader<Void, RefreshLoader<ID, T>> {

        RefreshLoader(Context context, CommonDataManager dataManager) {
            super(context, dataManager);
        }

        /**
         * Always starts at offset 0. The user-initiated flag and the reset-counter flag travel in
         * the parameters to both commands.
         */
        @Override
        protected Void loadData() {
            MailboxProfile context = getMailboxContext().getProfile();
            LoadMailsParams params = new LoadMailsParams<>(getMailboxContext(), getDataManager(),
                    extraParam, 0, limitCount, isUserInitiated(), resetNewEmailsCounter);
            Command statusCommand = new SimpleDependentStatusCmd<>(
                    getContext(), getMailboxContext(), createSyncCommand(params, requestInitiator));
            // Both commands run in one group. Cancelling the group makes the per-command callback
            // ignore every later completion.
            final SimultaneousCommandGroup group = new AuthorizedSimultaneousCommandGroup(createCommand(params), statusCommand);
            LOG.d("getMore, cmd = " + group + " context = " + context);
            commonDataManager.executeGroup(group, createAuthCallback(context), new SingleCommandCallback() {

                @Override
                public void onSingleComplete(Command self, Object arg) {
                    // Checks both the single command and the group, since either can be cancelled
                    // independently.
                    if (self.isCancelled() || group.isCancelled()) {
                        return;
                    }
                    // The status command is matched by identity. Other completions count only if
                    // they come from a database command with a non-failed `CommonResponse`;
                    // anything else is dropped silently.
                    if (self == statusCommand) {
                        onCommandComplete(params, statusCommand);
                    } else if (self instanceof DatabaseCommandBase && arg instanceof AsyncDbHandler.CommonResponse
                            && !((AsyncDbHandler.CommonResponse) arg).isFailed()) {
                        onDbResult(params, arg);
                    }
                }
            });
            return null;
        }

        void onDbResult(LoadMailsParams params, Object arg) {
            /* override me for extra handling */
        }

        /**
         * A null initiator, or any initiator other than `STANDARD` and `MANUAL`, counts as not
         * user-initiated.
         */
        private boolean isUserInitiated() {
            return getRequestInitiator() == RequestInitiator.STANDARD ||
                    getRequestInitiator() == RequestInitiator.MANUAL;
        }
    }

    CommonDataManager getCommonDataManager() {
        return commonDataManager;
    }
}
