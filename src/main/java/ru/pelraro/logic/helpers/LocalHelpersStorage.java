/*
 * Reads the per-login helper map and builds a command that writes a given map.
 */
package ru.pelraro.logic.helpers;

import android.util.SparseArray;

import java.util.Map;

import ru.pelraro.mailbox.cmd.Command;

public interface LocalHelpersStorage {
    Map<String, SparseArray<Helper>> loadHelpersMap();

    Command<?, Boolean> createUpdateCommand(Map<String, SparseArray<Helper>> helpers);
}
