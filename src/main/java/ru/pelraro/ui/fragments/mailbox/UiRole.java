package ru.pelraro.ui.fragments.mailbox;

import androidx.annotation.NonNull;

import ru.pelraro.ui.MassOperationsToolBar;

/**
 * Toolbar actions. Each constant forwards to exactly one ActionsCallback method, and because
 * execute is abstract, every new constant must implement it.
 */
public enum UiRole {

    MARK_ALL_READ {
        @Override
        public void execute(@NonNull MassOperationsToolBar.ActionsCallback actionsCallback) {
            actionsCallback.onMarkAllRead();
        }
    },
    ENTER_EDIT_MODE {
        @Override
        public void execute(@NonNull MassOperationsToolBar.ActionsCallback actionsCallback) {
            actionsCallback.onEnterEditMode();
        }
    },
    EXIT_EDIT_MODE {
        @Override
        public void execute(@NonNull MassOperationsToolBar.ActionsCallback actionsCallback) {
            actionsCallback.onExitEditMode();
        }
    },
    SELECT_ALL {
        @Override
        public void execute(@NonNull MassOperationsToolBar.ActionsCallback actionsCallback) {
            actionsCallback.onSelectAll();
        }
    },
    DELETE_ALL {
        @Override
        public void execute(@NonNull MassOperationsToolBar.ActionsCallback actionsCallback) {
            actionsCallback.onDeleteAll();
        }
    },
    MUTE_NOTIFICATIONS {
        @Override
        public void execute(@NonNull MassOperationsToolBar.ActionsCallback actionsCallback) {
            actionsCallback.onMuteNotifications();
        }
    },
    UNMUTE_NOTIFICATIONS {
        @Override
        public void execute(@NonNull MassOperationsToolBar.ActionsCallback actionsCallback) {
            actionsCallback.onUnmuteNotifications();
        }
    };

    public abstract void execute(@NonNull MassOperationsToolBar.ActionsCallback actionsCallback);

}
