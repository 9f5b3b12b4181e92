/*
 * Base background task that returns a Bundle to a completion callback and pushes progress to
 * registered listeners. The AsyncTask progress type is Void, so progress goes through
 * notifyObservers instead of publishProgress. The callback is held weakly and reached only in
 * onPostExecute, when the task was not cancelled.
 */
package ru.pelraro.auth;

import android.os.AsyncTask;
import android.os.Bundle;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

import ru.pelraro.mailbox.cmd.ProgressListener;
import ru.pelraro.mailbox.cmd.ProgressObservable;

public abstract class ProgressAsyncTask<Params, Progress> extends AsyncTask<Params, Void, Bundle> implements ProgressObservable<Progress> {
    /**
     * Weak, so a pending task does not keep the callback's owner alive; if the callback has been
     * collected, the result is dropped.
     */
    private final WeakReference<OnAuthorizeComplete> completeRef;
    private final CopyOnWriteArrayList<ProgressListener<Progress>> observers = new CopyOnWriteArrayList();

    public void clearAndCancel() {
        // Clears the callback before cancelling, so no result reaches it after this call.
        this.completeRef.clear();
        cancel(true);
    }

    @Override
    public void addObserver(ProgressListener<Progress> progressListener) {
        this.observers.add(progressListener);
    }

    @Override
    public CopyOnWriteArrayList<ProgressListener<Progress>> getObservers() {
        return this.observers;
    }

    public ProgressAsyncTask(OnAuthorizeComplete onAuthorizeComplete) {
        this.completeRef = new WeakReference(onAuthorizeComplete);
    }

    @Override
    protected void onPostExecute(Bundle bundle) {
        super.onPostExecute(bundle);
        if (!isCancelled()) {
            OnAuthorizeComplete onAuthorizeComplete = (OnAuthorizeComplete) this.completeRef.get();
            if (onAuthorizeComplete != null) {
                onAuthorizeComplete.onComplete(bundle);
            }
        }
    }

    /**
     * Runs the listeners on the calling thread. The copy-on-write list iterates a snapshot, so
     * listeners added or removed meanwhile don't disturb the loop, and null entries are skipped.
     */
    public void notifyObservers(Progress progress) {
        Iterator it = this.observers.iterator();
        while (it.hasNext()) {
            ProgressListener progressListener = (ProgressListener) it.next();
            if (progressListener != null) {
                progressListener.updateProgress(progress);
            }
        }
    }

    @Override
    public void removeObserver(ProgressListener<Progress> progressListener) {
        this.observers.remove(progressListener);
    }
}
