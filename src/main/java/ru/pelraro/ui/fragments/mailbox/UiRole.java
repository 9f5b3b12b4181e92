/*
 * Maps each mass-operations toolbar action to one method on ActionsCallback, so a caller holding a
 * UiRole runs the action through execute instead of a switch. Each constant overrides execute to
 * call exactly one callback method; for example, SELECT_ALL calls onSelectAllClicked and
 * EXIT_EDIT_MODE calls onCancelEditClicked. Because execute is abstract, any new constant must
 * supply its own body.
 */
package ru.pelraro.ui.fragments.mailbox;

import androidx.annotation.NonNull;

import ru.pelraro.ui.MassOperationsToolBar;

public enum UiRole {

    MARK_ALL_READ {
        @Override
        public void execute(@NonNull MassOperationsToolBar.ActionsCallback actionsCallback) {
            actionsCallback.onMarkAllReadClicked();
        }
    },
    ENTER_EDIT_MODE {
        @Override
        public void execute(@NonNull MassOperationsToolBar.ActionsCallback actionsCallback) {
            actionsCallback.onEditClicked();
        }
    },
    EXIT_EDIT_MODE {
        @Override
        public void execute(@NonNull MassOperationsToolBar.ActionsCallback actionsCallback) {
            actionsCallback.onCancelEditClicked();
        }
    },
    SELECT_ALL {
        @Override
        public void execute(@NonNull MassOperationsToolBar.ActionsCallback actionsCallback) {
            actionsCallback.onSelectAllClicked();
        }
    },
    DELETE_ALL {
        @Override
        public void execute(@NonNull MassOperationsToolBar.ActionsCallback actionsCallback) {
            actionsCallback.onDeleteAllClicked();
        }
    },
    MUTE_NOTIFICATIONS {
        @Override
        public void execute(@NonNull MassOperationsToolBar.ActionsCallback actionsCallback) {
            actionsCallback.onMuteClicked();
        }
    },
    UNMUTE_NOTIFICATIONS {
        @Override
        public void execute(@NonNull MassOperationsToolBar.ActionsCallback actionsCallback) {
            actionsCallback.onUnmuteClicked();
        }
    };

    /**
     * The callback is annotated non-null, but no constant checks it, so null leads to a
     * NullPointerException.
     */
    public abstract void execute(@NonNull MassOperationsToolBar.ActionsCallback actionsCallback);

}
