/*
 * Creates the CommonDataManager service. It builds a DefaultDataManagerImpl for the current
 * account, adds it as a lifecycle listener, announces it to the InitializedDataManager set-up
 * listeners and returns it. Push-filter wiring is posted to the main looper as a separate task.
 */
package ru.pelraro.setup;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import ru.pelraro.MailApplication;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.content.impl.DefaultDataManagerImpl;
import ru.pelraro.logic.content.impl.InitializedDataManager;
import ru.pelraro.logic.pushfilters.PushFilterObserver;
import ru.pelraro.logic.sync.DefaultSyncCommandBuilder;
import ru.pelraro.logic.sync.SyncCommandBuilder;
import ru.pelraro.utils.Locator;

class SetUpDataManager extends SetUpServiceLazy<CommonDataManager> {

    protected SetUpDataManager() {
        super(CommonDataManager.class);
    }

    @Override
    public CommonDataManager onCreateServiceImpl(MailApplication application) {
        DefaultDataManagerImpl dataManager = new DefaultDataManagerImpl(application, CommonDataManager.getCurrentAccount(application));
        application.getLifecycleHandler().addListener(dataManager);
        // The task runs as a later main-looper message, not inside this call, and reads both
        // services back from the locator at that point.
        new Handler(Looper.getMainLooper()).post(new InitSyncCmdBuilderTask(application));
        application.getLocator().locate(InitializedDataManager.class).notifySetUpListeners(dataManager);
        return dataManager;
    }

    private static class InitSyncCmdBuilderTask implements Runnable {
        private final Context mContext;

        public InitSyncCmdBuilderTask(Context context) {
            mContext = context;
        }

        @Override
        public void run() {
            DefaultSyncCommandBuilder builder =
                    (DefaultSyncCommandBuilder) Locator.from(mContext).locate(SyncCommandBuilder.class);
            CommonDataManager.from(mContext).registerObserver(new PushFilterObserver(builder));
        }
    }
}
