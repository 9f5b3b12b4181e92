/*
 * Fans each undo stage out to a fixed list of listeners, so several parties can follow one
 * undoable operation through a single listener.
 */
package ru.pelraro.logic.cmd;

import android.content.Context;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

/**
 * Passes each undo stage on to every listener it was built with, in their order.
 */
public class UndoPreparedCompositeListener implements UndoPreparedListener {

    private static final long serialVersionUID = 1L;

    private final ArrayList<UndoPreparedListener> listeners;

    public UndoPreparedCompositeListener(List<UndoPreparedListener> listeners) {
        // Copies the list, so later changes to the caller's list do not change who gets notified.
        this.listeners = new ArrayList<>(listeners);
    }

    @Override
    public void onUndoPrepared() {
        for (UndoPreparedListener listener : listeners) {
            listener.onUndoPrepared();
        }
    }

    @Override
    public void onUndoCancelled() {
        for (UndoPreparedListener listener : listeners) {
            listener.onUndoCancelled();
        }
    }

    @Override
    public void onUndoRun(@NonNull Context context) {
        // Every listener gets the same context; an exception thrown by one stops the listeners
        // after it.
        for (UndoPreparedListener listener : listeners) {
            listener.onUndoRun(context);
        }
    }
}
