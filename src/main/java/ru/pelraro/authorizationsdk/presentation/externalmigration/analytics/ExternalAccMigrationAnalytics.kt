package ru.pelraro.authorizationsdk.presentation.externalmigration.analytics

/**
 * Интерфейс для аналитики экрана миграции внешнего аккаунта
 */
interface ExternalAccMigrationAnalytics {

    fun onMigrationStarted(mode: String, login: String)

    fun onMigrationCompleted(mode: String, login: String)

    fun onMigrationFailed(mode: String, login: String)

    /**
     * Empty companion lets extensions be declared on ExternalAccMigrationAnalytics itself.
     */
    companion object
}
