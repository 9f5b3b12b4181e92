/*
 * Defines the analytics hooks an app reports to (lifecycle, screen entry, errors, traffic sizes
 * and crashes), all abstract for a subclass to record. getInstance obtains the concrete tracker
 * through Locator for the given Context. createExceptionHandler wraps an existing
 * uncaught-exception handler so that a crash is reported through appCrashed before the wrapped
 * handler runs, unless a filter claims the throwable.
 */
package ru.pelraro.utils.analytics;

import android.content.Context;

import ru.pelraro.utils.Locator;

public abstract class SessionTracker {

    public abstract void onAppStarted();
    public abstract void onAppPaused();
    public abstract void onSessionStarted();
    public abstract void onSessionStopped();
    public abstract void userEnteredInMailPortalActivity();
    public abstract void userEnteredInLoginActivity();
    public abstract void userEnteredInSlideStackActivity();
    public abstract void userEnteredInReadActivityFromPush();
    public abstract void userEnteredUi();

    public abstract void userSawError();

    public abstract void onTrafficRecorded(long sec);

    public abstract void sizeOfNewRxViaApi(long bytes);
    public abstract void sizeOfNewRxViaAdSlot(long bytes);
    public abstract void sizeOfNewRxViaAdLink(long bytes);
    public abstract void sizeOfNewTxViaApi(long bytes);
    public abstract void sizeOfNewTxViaAdSlot(long bytes);
    public abstract void sizeOfNewTxViaAdLink(long bytes);

    public abstract void onScreenOpened(String screenName);
    public abstract void userEnteredInActivity(String screenName);

    public abstract void appCrashed();

    public static SessionTracker getInstance(final Context context) {
        return Locator.from(context).locate(SessionTracker.class);
    }

    public Thread.UncaughtExceptionHandler createExceptionHandler(Thread.UncaughtExceptionHandler defaultHandler, FilterThrowable filter) {
        return new ExceptionHandler(defaultHandler, filter);
    }

    /**
     * Returning true from accept marks the throwable as handled: the handler then returns without
     * calling appCrashed or forwarding to the wrapped handler.
     */
    public interface FilterThrowable {

        boolean accept(Thread t,  Throwable e);
    }

    /**
     * As an inner class it calls appCrashed on the tracker that created it; filter must be
     * non-null, and defaultHandler must be non-null for any throwable the filter rejects.
     */
    protected class ExceptionHandler implements Thread.UncaughtExceptionHandler {

        private final Thread.UncaughtExceptionHandler defaultHandler;
        private final FilterThrowable filter;

        ExceptionHandler(Thread.UncaughtExceptionHandler defaultHandler, FilterThrowable filter) {
            this.defaultHandler = defaultHandler;
            this.filter = filter;
        }

        @Override
        public void uncaughtException(Thread t,  Throwable e) {
            if (filter.accept(t, e)) {
                return;
            }
            appCrashed();
            defaultHandler.uncaughtException(t, e);
        }
    }
}
