/*
 * Builds the folder-loading event for an access dialog fragment, with optional folder owner.
 */
package ru.pelraro.logic.event;

import androidx.annotation.Nullable;

import ru.pelraro.ui.dialogs.AbstractAccessDialogFragment;

public interface EventFactory {
    LoadRealFoldersEvent createLoadRealFoldersEvent(AbstractAccessDialogFragment fragment, @Nullable String folderOwner);
}
