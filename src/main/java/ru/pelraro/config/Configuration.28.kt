package ru.pelraro.config

interface Configuration {

    enum class MetaThreadStatus {
        FORCE_ENABLED,
        FORCE_DISABLED,
        USE_UI_FLAG
    }

    data class MetaThreadsPromoConfig(
        val isEnabled: Boolean,
        val startCounter: Int,
        val version: Int
    )

    data class MultiAccPromoConfig(
        val isEnabled: Boolean,
        val isEmailPromoEnabled: Boolean,
        val period: Int,
        val appRunsBeforeStart: Int,
        val isForceShow: Boolean
    )

    data class MigrateToInternalStorageConfig(
        val isEnabled: Boolean,
        val isAnalyticsEnabled: Boolean
    )

    data class MetaThreadMassOperationsConfig(
        private val massOperations: List<MetaThreadMassOperation>
    ) {

        fun isEnabledForFolder(folderId: Long): Boolean {
            // True exactly when some entry lists the folder, so an empty list disables every
            // folder.
            return getConfigForFolder(folderId) != null
        }

        fun getConfigForFolder(folderId: Long): MetaThreadMassOperation? {
            // The first entry listing the folder wins, so list order decides overlaps; returns
            // null when no entry lists it.
            return massOperations.find { it.folders.contains(folderId) }
        }
    }

    class MetaThreadMassOperation(
        val folders: List<Long>,
        val configurationWithUnread: MassOperationToolBarConfiguration,
        val configurationWithoutUnread: MassOperationToolBarConfiguration
    )
}
