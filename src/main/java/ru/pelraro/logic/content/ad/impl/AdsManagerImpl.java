/*
 * Supplies the ad subsystem's collaborators from one application context. Repositories come from
 * the ad entry point and a new app opener is created on every call, while tracking senders share
 * one executor selector built in the constructor. That selector sends single commands through the
 * located request arbiter but runs command groups on a fresh immediate executor, so grouped
 * tracking commands bypass the arbiter's group scheduling.
 */
package ru.pelraro.logic.content.ad.impl;

import android.content.Context;

import ru.pelraro.ads.di.AdEntryPoint;
import ru.pelraro.ads.model.source.AdRepository;
import ru.pelraro.ads.model.source.AdTrackingRepository;
import ru.pelraro.arbiter.RequestArbiter;
import ru.pelraro.data.cmd.server.ad.AdTrackingSender;
import ru.pelraro.logic.content.ad.AdsManager;
import ru.pelraro.logic.content.ad.AppOpener;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.mailbox.cmd.ImmediateExecutor;
import ru.pelraro.util.log.Logger;
import ru.pelraro.utils.Locator;

public class AdsManagerImpl implements AdsManager {

    private final Context context;
    private final ExecutorSelector executorSelector;

    /**
     * The request arbiter is located once here and wrapped, so every tracking sender from this
     * manager shares the same delegate.
     */
    public AdsManagerImpl(Context _context) {
        context = _context;
        executorSelector = new AdsTrackerExecutorSelector(Locator.locate(_context, RequestArbiter.class));
    }

    @Override
    public AdTrackingSender createTrackingSender(Logger log) {
        return new AdTrackingSender(context, executorSelector, log);
    }

    @Override
    public AdTrackingRepository getTrackingRepository() {
        return AdEntryPoint.Companion.getAdTrackingRepository(context);
    }

    @Override
    public AdRepository getAdRepository() {
        return AdEntryPoint.Companion.getAdRepository(context);
    }

    @Override
    public AppOpener getAppOpener() {
        return new AppOpener(context);
    }

    /**
     * Forwards single-command lookups to the delegate while overriding only how command groups are
     * executed.
     */
    private static class AdsTrackerExecutorSelector implements ExecutorSelector {

        private final ExecutorSelector delegate;

        private AdsTrackerExecutorSelector(ExecutorSelector delegate) {
            this.delegate = delegate;
        }

        @Override
        public CommandExecutor getSingleCommandExecutor(String name) {
            return delegate.getSingleCommandExecutor(name);
        }

        @Override
        public CommandExecutor getCommandGroupExecutor() {
            return new ImmediateExecutor();
        }
    }

}
