/*
 * Combines three sources to decide per account whether each meta thread type is active and whether
 * it gets a switch in settings: the mailbox's feature availability, remote configuration, and the
 * user's locally stored toggle. Eight types share one rule and follow the remote per-account
 * status. TO_MYSELF has its own feature flag and config. OFFICIAL_NEWS first has to pass an extra
 * trusted-mail config gate. Folder checks are passed straight to FolderMatcher.
 */
package ru.pelraro.ui.fragments.settings.smartsort

import android.content.Context

import ru.pelraro.config.Configuration
import ru.pelraro.data.entities.MailboxProfile
import ru.pelraro.logic.content.MailFeature
import ru.pelraro.logic.content.impl.BaseMailboxContext
import ru.pelraro.ui.fragments.settings.smartsort.MetaThreadType.*
import ru.pelraro.util.FolderMatcher
import ru.pelraro.util.log.Log

class SmartSortManagerImpl(
    context: Context,
    private val folderMatcher: FolderMatcher,
    private val config: Configuration,
    private val smartSortLocalStorage: SmartSortLocalStorage
) : SmartSortManager {

    /**
     * Only the application context is kept, so an activity passed in as context is not retained by
     * this long-lived object.
     */
    private val appContext = context.applicationContext

    companion object {
        private val log = Log.getLog("SmartSortManagerImpl")
    }

    override fun isMetaThreadEnabled(type: MetaThreadType, profile: MailboxProfile): Boolean {
        log.i("Checking is metathread ${type.name} enabled...")
        // A new feature context is built from the profile on every call; nothing is cached between
        // calls.
        val feature = BaseMailboxContext(profile)
        return when (type) {
            MAILINGS,
            SOCIALS,
            NEWS,
            RECEIPTS,
            STUDY,
            GAMES,
            PERSONAL_ORDERS,
            PERSONAL_TRAVELS -> {
                val isSupportedByFeature = feature.isFeatureAvailable(MailFeature.META_THREADS)
                val statusFromConfig =
                    config.metaThreadsStatus.getStatusForAccount(profile.login)
                val uiEnabled = smartSortLocalStorage.isEnabled(type, profile.login)
                // The local toggle only matters when the remote status is USE_UI_FLAG. For
                // example, with FORCE_ENABLED and the toggle off the result is true, with
                // USE_UI_FLAG and the toggle off it is false, and any other status gives false.
                // Every case also needs META_THREADS support.
                val result = isSupportedByFeature &&
                    (
                        statusFromConfig == Configuration.MetaThreadStatus.FORCE_ENABLED ||
                            statusFromConfig == Configuration.MetaThreadStatus.USE_UI_FLAG && uiEnabled
                        )
                log.i("Supported: $isSupportedByFeature, remote config status: $statusFromConfig, result: $result")
                result
            }
            // This type ignores the remote metaThreadsStatus entirely: the feature check, which
            // also takes the app context, plus the user toggle decide it.
            TO_MYSELF -> {
                val isSupportedByFeature =
                    feature.isFeatureAvailable(MailFeature.TO_MYSELF_META_THREAD, appContext)
                val uiEnabled = smartSortLocalStorage.isEnabled(type, profile.login)
                log.i("Supported: $isSupportedByFeature, enabled locally: $uiEnabled")
                isSupportedByFeature && uiEnabled
            }
            OFFICIAL_NEWS -> {
                // If the trusted-mail official config disables it, the result is false before any
                // other source is read. Past that gate, the rule is the same as for the shared
                // group.
                if (!config.trustedMailConfig.officialConfig.isEnabledMetathread) {
                    return false
                }
                val isSupportedByFeature = feature.isFeatureAvailable(MailFeature.META_THREADS)
                val statusFromConfig =
                    config.metaThreadsStatus.getStatusForAccount(profile.login)
                val uiEnabled = smartSortLocalStorage.isEnabled(type, profile.login)
                val result = isSupportedByFeature &&
                    (
                        statusFromConfig == Configuration.MetaThreadStatus.FORCE_ENABLED ||
                            statusFromConfig == Configuration.MetaThreadStatus.USE_UI_FLAG && uiEnabled
                        )
                log.i("Supported: $isSupportedByFeature, remote config status: $statusFromConfig, result: $result")
                result
            }
        }
    }

    override fun isAvailableInSettings(type: MetaThreadType, profile: MailboxProfile): Boolean {
        log.i("Checking is metathread ${type.name} available in settings...")
        val feature = BaseMailboxContext(profile)
        return when (type) {
            MAILINGS,
            SOCIALS,
            NEWS,
            RECEIPTS,
            STUDY,
            GAMES,
            PERSONAL_ORDERS,
            PERSONAL_TRAVELS -> {
                val isSupportedByFeature = feature.isFeatureAvailable(MailFeature.META_THREADS)
                // A switch is offered only under USE_UI_FLAG. A FORCE_ENABLED type is active (see
                // isMetaThreadEnabled) but has no settings toggle, because the user could not
                // change it.
                val enabledInConfig =
                    config.metaThreadsStatus.getStatusForAccount(profile.login) ==
                        Configuration.MetaThreadStatus.USE_UI_FLAG
                log.i("Supported: $isSupportedByFeature, enabled in config: $enabledInConfig")
                return isSupportedByFeature && enabledInConfig
            }
            TO_MYSELF -> {
                val isSupportedByFeature =
                    feature.isFeatureAvailable(MailFeature.TO_MYSELF_META_THREAD, appContext)
                // The settings switch for TO_MYSELF is controlled by its own config flag rather
                // than by the per-account status.
                val enabledInConfig = config.toMyselfMetaThreadConfig.isEnabledInSettings
                log.i("Supported: $isSupportedByFeature, enabled in config: $enabledInConfig")
                isSupportedByFeature && enabledInConfig
            }
            OFFICIAL_NEWS -> {
                // This is the same official-config gate as in isMetaThreadEnabled, so
                // OFFICIAL_NEWS is neither active nor shown while that gate is off.
                if (!config.trustedMailConfig.officialConfig.isEnabledMetathread) {
                    return false
                }
                val isSupportedByFeature = feature.isFeatureAvailable(MailFeature.META_THREADS)
                val enabledInConfig =
                    config.metaThreadsStatus.getStatusForAccount(profile.login) ==
                        Configuration.MetaThreadStatus.USE_UI_FLAG
                log.i("Supported: $isSupportedByFeature, enabled in config: $enabledInConfig")
                return isSupportedByFeature && enabledInConfig
            }
        }
    }

    override fun isMetaThread(folderId: Long): Boolean {
        return folderMatcher.isMetaThread(folderId)
    }
}
