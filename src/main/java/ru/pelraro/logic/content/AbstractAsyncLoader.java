package ru.pelraro.logic.content;

import android.content.AsyncTaskLoader;
import android.content.Context;

/**
 * Base {@link AsyncTaskLoader} that keeps the last loaded result.
 *
 * @param <D> the data to load
 */
public abstract class AbstractAsyncLoader<D> extends AsyncTaskLoader<D> {

    private Object lastResult;

    /**
     * Creates a new AbstractAsyncLoader
     *
     * @param context the ui context
     */
    public AbstractAsyncLoader(Context context) {
        super(context);
    }

    /**
     * Deliver result from loading.
     * @param result the loading data
     * @see {@link AsyncTaskLoader#deliverResult(Object)}
     */
    @Override
    public void deliverResult(D result) {
        // After a reset no one will receive this result, so its resources are freed at once.
        if (isReset()) {
            if (result != null) {
                releaseResult(result);
            }
            return;
        }
        Object oldResult = lastResult;
        lastResult = result;
        // While stopped, the result is only cached; onStartLoading delivers it later.
        if (isStarted()) {
            super.deliverResult(result);
        }
        if (oldResult != null && oldResult != result) {
            releaseResult(oldResult);
        }
    }

    protected void releaseResult(Object result) {
        // free any resources associated with the result
    }

    @Override
    protected void onReset() {
        super.onReset();
        // Loading is cancelled before the cached result is released.
        onStopLoading();
        if (lastResult != null) {
            releaseResult(lastResult);
            lastResult = null;
        }
    }

    @Override
    protected void onStartLoading() {
        // A cached result is delivered without reloading. A null result counts as nothing cached
        // and forces a new load.
        if (lastResult != null) {
            deliverResult((D) lastResult);
        } else {
            forceLoad();
        }
    }

    @Override
    protected void onStopLoading() {
        // Attempt to cancel the current load task if possible.
        cancelLoad();
    }

    @Override
    public void onCanceled(D data) {
        super.onCanceled(data);
        // Cancelled data is never delivered, so it is released here.
        releaseResult(data);
    }
}
