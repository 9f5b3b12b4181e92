/*
 * Relays send-progress statuses to at most one attached listener while remembering the latest
 * non-null status, so a listener attached later receives it at once. Both fields are transient, so
 * neither is kept if the receiver is serialized.
 */
package ru.pelraro.logic.content;

import ru.pelraro.mailbox.cmd.ProgressListener;

public class SendMessageProgressReceiver implements ProgressListener<SendMessageProgressDetachableStatus> {

    private transient ProgressListener listener;
    private transient SendMessageProgressDetachableStatus status;

    public void clearStatus() {
        status = null;
    }

    public void attachListener(ProgressListener listener) {
        this.listener = listener;
        SendMessageProgressDetachableStatus currentStatus = status;
        if (currentStatus == null) {
            return;
        }
        listener.updateProgress(currentStatus);
    }

    public void detachListener(ProgressListener listener) {
        if (this.listener == listener) {
            this.listener = null;
        }
    }

    @Override
    public void updateProgress(SendMessageProgressDetachableStatus status) {
        // A null status leaves the remembered one in place but is still passed on to the listener.
        if (status != null) {
            this.status = status;
        }
        ProgressListener listener = this.listener;
        if (listener == null) {
            return;
        }
        listener.updateProgress(status);
    }
}
