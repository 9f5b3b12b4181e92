package ru.pelraro.logic.cmd;

import android.content.Context;

import androidx.annotation.NonNull;

import java.io.Serializable;

/**
 * Hears the stages of an undoable operation: the undo became possible (prepared), the undo
 * window closed without undo (cancelled), or the user undid it (run). Serializable, as the
 * undo dialogs keep it in their arguments.
 */
public interface UndoPreparedListener extends Serializable {

    void onUndoPrepared();

    void onUndoCancelled();

    void onUndoRun(@NonNull Context context);
}
