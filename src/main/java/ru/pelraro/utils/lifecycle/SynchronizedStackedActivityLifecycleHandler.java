/*
 * Wraps a private StackedActivityLifecycleHandler and forwards every call to it. It holds this
 * wrapper's monitor for the lifecycle callbacks, the state queries and visibility-listener add and
 * remove, so those calls cannot interleave on the delegate's stack and task state.
 * actionOnTopActivity and the created and started listener add and remove methods are forwarded
 * without taking the lock.
 */
package ru.pelraro.utils.lifecycle;

import android.app.Activity;
import android.os.Bundle;

public class SynchronizedStackedActivityLifecycleHandler implements ActivityLifecycleHandler {
    /**
     * Created here and held privately with no accessor, so all access to its state in this class
     * goes through the wrapper's methods.
     */
    private final StackedActivityLifecycleHandler handler = new StackedActivityLifecycleHandler();

    @Override
    public synchronized boolean isActivityResumed(Activity activity) {
        return this.handler.isActivityResumed(activity);
    }

    @Override
    public <T> T actionOnTopActivity(ActivityAction<T> action) {
        return this.handler.actionOnTopActivity(action);
    }

    @Override
    public synchronized void addListener(StackedActivityLifecycleHandler.AppVisibilityListener listener) {
        this.handler.addListener(listener);
    }

    /**
     * In the delegate these listener lists are CopyOnWriteArrayList, which handles concurrent add,
     * remove and iteration on its own.
     */
    @Override
    public void removeStartedListener(StackedActivityLifecycleHandler.ActivityStartedListener listener) {
        this.handler.removeStartedListener(listener);
    }

    @Override
    public void addStartedListener(StackedActivityLifecycleHandler.ActivityStartedListener listener) {
        this.handler.addStartedListener(listener);
    }

    @Override
    public void addCreatedListener(StackedActivityLifecycleHandler.ActivityCreatedListener listener) {
        this.handler.addCreatedListener(listener);
    }

    @Override
    public void removeCreatedListener(StackedActivityLifecycleHandler.ActivityCreatedListener listener) {
        this.handler.removeCreatedListener(listener);
    }

    @Override
    public synchronized boolean isActivityOnTop(Activity activity) {
        return this.handler.isActivityOnTop(activity);
    }

    @Override
    public synchronized boolean isAppBackgrounded() {
        return this.handler.isAppBackgrounded();
    }

    /**
     * Each callback runs the delegate's full update, including listener notifications, while
     * holding the lock. Listeners invoked from here therefore run under this monitor, and their
     * calls back into synchronized methods re-enter it.
     */
    @Override
    public synchronized void onActivityCreated(Activity activity, Bundle bundle) {
        this.handler.onActivityCreated(activity, bundle);
    }

    @Override
    public synchronized void onActivityDestroyed(Activity activity) {
        this.handler.onActivityDestroyed(activity);
    }

    @Override
    public synchronized void onActivityPaused(Activity activity) {
        this.handler.onActivityPaused(activity);
    }

    @Override
    public synchronized void onActivityResumed(Activity activity) {
        this.handler.onActivityResumed(activity);
    }

    @Override
    public synchronized void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        this.handler.onActivitySaveInstanceState(activity, bundle);
    }

    @Override
    public synchronized void onActivityStarted(Activity activity) {
        this.handler.onActivityStarted(activity);
    }

    @Override
    public synchronized void onActivityStopped(Activity activity) {
        this.handler.onActivityStopped(activity);
    }

    @Override
    public synchronized void removeListener(StackedActivityLifecycleHandler.AppVisibilityListener listener) {
        this.handler.removeListener(listener);
    }
}
