/*
 * Pairs a folder id with one of three enablement states stored as an integer. The state can be
 * rebuilt from that integer, with a fallback for unknown values, or from two boolean flags, and
 * split back into those flags through its properties.
 */
package ru.pelraro.logic.content

data class MetaThreadEnableState(
    val folderId: Long,
    val state: State
) {
    enum class State(val value: Int) {
        ENABLED(0),
        ENABLED_BUT_IN_FOLDERS_LIST_ONLY(1),
        DISABLED(2);

        val isEnabled: Boolean get() = this == ENABLED || this == ENABLED_BUT_IN_FOLDERS_LIST_ONLY
        val isShowInFoldersListOnly: Boolean get() = this == ENABLED_BUT_IN_FOLDERS_LIST_ONLY

        companion object {
            fun findByValue(value: Int, fallback: State): State {
                return values().firstOrNull {
                    it.value == value
                } ?: fallback
            }

            /**
             * The folders-list-only flag counts only when enabled, so (false, true) gives DISABLED
             * and (true, true) gives ENABLED_BUT_IN_FOLDERS_LIST_ONLY.
             */
            fun convertFlagsToIntegerState(isEnabled: Boolean, isShowInFoldersListOnly: Boolean): State {
                return if (isEnabled && isShowInFoldersListOnly) {
                    ENABLED_BUT_IN_FOLDERS_LIST_ONLY
                } else if (isEnabled) {
                    ENABLED
                } else {
                    DISABLED
                }
            }
        }
    }
}
