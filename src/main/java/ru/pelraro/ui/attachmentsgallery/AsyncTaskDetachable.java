package ru.pelraro.ui.attachmentsgallery;

import android.os.AsyncTask;

import androidx.annotation.NonNull;

import java.io.Serializable;

import ru.pelraro.logic.content.Detachable;

/**
 * An AsyncTask bound to a host that may be destroyed and recreated while the task runs. The
 * result goes to the host attached when the task completes; with none attached it is kept and
 * handed over on the next attach.
 */
public abstract class AsyncTaskDetachable<Params, Progress, Result, T> extends AsyncTask<Params, Progress, Result>
        implements Detachable<T>, Serializable {

    private transient T fragment;
    private transient Result pendingResult;
    private transient boolean completed;

    public AsyncTaskDetachable(T fragment) {
        this.fragment = fragment;
    }

    public T getFragment() {
        return fragment;
    }

    @Override
    public void onAttach(T owner) {
        fragment = owner;
        if (completed && owner != null) {
            completed = false;
            Result result = pendingResult;
            pendingResult = null;
            onComplete(owner, result);
        }
    }

    @Override
    public void onDetach() {
        fragment = null;
    }

    @Override
    public boolean isEmpty() {
        return fragment == null;
    }

    @Override
    protected void onPostExecute(Result result) {
        T owner = fragment;
        if (owner != null) {
            onComplete(owner, result);
        } else {
            pendingResult = result;
            completed = true;
        }
    }

    protected abstract void onComplete(@NonNull T fragment, Result result);
}
