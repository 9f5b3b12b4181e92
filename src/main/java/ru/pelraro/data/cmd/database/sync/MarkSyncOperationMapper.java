/*
 * Translates each MarkOperation into the matching MarkSyncOperation, one to one.
 */
package ru.pelraro.data.cmd.database.sync;

import ru.pelraro.logic.cmd.MarkOperation;

public class MarkSyncOperationMapper {

    public static MarkSyncOperation map(MarkOperation operation) {
        switch (operation) {
            case UNREAD_UNSET:
                return MarkSyncOperation.UNSET_UNREAD;
            case UNREAD_SET:
                return MarkSyncOperation.SET_UNREAD;
            case FLAG_UNSET:
                return MarkSyncOperation.UNSET_FLAGGED;
            case FLAG_SET:
                return MarkSyncOperation.SET_FLAGGED;
            case PIN_SET:
                return MarkSyncOperation.SET_PINNED;
            case PIN_UNSET:
                return MarkSyncOperation.UNSET_PINNED;
            // Any constant not listed above throws IllegalArgumentException, and a null operation
            // fails in the switch with NullPointerException.
            default:
                throw new IllegalArgumentException("Should not be thrown");
        }
    }
}
