/*
 * Delivers progress updates on the main thread to a target that can be detached and reattached.
 * Updates are coalesced, so only the newest pending value is posted. Updates that arrive while
 * detached are dropped.
 */
package ru.pelraro.logic.content;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.Serializable;

import ru.pelraro.mailbox.cmd.ProgressListener;

public abstract class ProgressDetachable<V, T> extends Handler implements ProgressListener<T>, Detachable<V>, Serializable {
    private static final long serialVersionUID = -6980638825227485495L;

    private static final int MSG_PROGRESS = 1;

    /**
     * Transient, so after deserialization the target is null until onAttach supplies a new one.
     */
    private transient Object target;

    public ProgressDetachable(V target) {
        super(Looper.getMainLooper());
        this.target = target;
    }

    protected V getProgressTarget() {
        return (V) target;
    }

    @Override
    public void handleMessage(Message msg) {
        // Progress that arrives while detached is discarded, not buffered for the next attach.
        if (msg.what == MSG_PROGRESS && target != null) {
            onProgressUpdate((T) msg.obj);
        }
    }

    @Override
    public boolean isEmpty() {
        return getProgressTarget() == null;
    }

    @Override
    public void onAttach(V target) {
        this.target = target;
    }

    @Override
    public void onDetach() {
        target = null;
    }

    protected abstract void onProgressUpdate(T progress);

    @Override
    public void updateProgress(T progress) {
        // Drops a still-queued update before posting, so three rapid updates before the main
        // thread runs deliver only the third.
        if(hasMessages(MSG_PROGRESS)) {
            removeMessages(MSG_PROGRESS);
        }
        sendMessage(obtainMessage(MSG_PROGRESS, progress));
    }
}
