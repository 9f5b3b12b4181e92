/*
 * Holds one category's two settings flags for display and converts them into a
 * MetaThreadEnableState keyed by the category's folder id.
 */
package ru.pelraro.ui.fragments.settings.smartsort

import ru.pelraro.logic.content.MetaThreadEnableState

data class MetaThreadViewModel(
    val type: MetaThreadType,
    val isEnabled: Boolean,
    val showInFoldersListOnly: Boolean,
) {
    companion object {
        /**
         * Declared inside the companion, so callers outside this class import it as
         * MetaThreadViewModel.Companion.toEnableState; the two flags are packed into one integer
         * state.
         */
        fun MetaThreadViewModel.toEnableState(): MetaThreadEnableState {
            return MetaThreadEnableState(
                folderId = type.folderId,
                state = MetaThreadEnableState.State.convertFlagsToIntegerState(
                    isEnabled = isEnabled,
                    isShowInFoldersListOnly = showInFoldersListOnly
                )
            )
        }
    }
}
