/*
 * Filters folder banners using folder rules from the ad configuration. A folder matches a
 * configured set when the set holds its numeric id, its detected lowercase type name, or
 * "metathread" for a meta folder. If the no-ads set matches, every banner is dropped. Otherwise,
 * when the blacklist folder set matches, providers whose lowercased type is blacklisted are
 * removed. Banners left with no providers are dropped.
 */
package ru.pelraro.logic.folders.ads

import ru.pelraro.ads.model.data.FolderBanner
import ru.pelraro.config.Configuration
import ru.pelraro.logic.content.ContextualMailBoxFolder
import ru.pelraro.util.log.Log

internal class FolderBannersFilter(
    private val folderId: Long,
    private val isNotSystem: Boolean,
    private val config: Configuration.AdConfig.FolderFilterConfig,
    private val logger: Log
) : BannersFilter {

    private enum class FolderType {
        INBOX,
        SPAM,
        TRASH,
        ARCHIVE,
        OUTBOX,
        DRAFT,
        VIRTUAL,
        USER,
        UNKNOWN,
        METATHREAD,
        TO_MYSELF,
        MAILINGS,
        SOCIALS,
        DISCOUNTS,
        NEWS,
        OFFICIAL_NEWS,
        STUDY,
        GAMES,
        RECEIPTS
    }

    /**
     * Computed on first use and then cached, so the UNKNOWN warning is logged at most once per
     * instance.
     */
    private val currentFolderType: String by lazy {
        detectFolderType(folderId).name.lowercase()
    }

    private fun matchesFolder(folders: Set<String>): Boolean {
        // The && binds tighter than ||, so the meta-folder check qualifies only the "metathread"
        // entry and leaves the id and type checks unconditional.
        return (folders.contains(folderId.toString())
                || folders.contains(currentFolderType)
                || folders.contains("METATHREAD".lowercase())
                && ContextualMailBoxFolder.isMetaFolder(folderId))
    }

    private fun detectFolderType(folderId: Long): FolderType {
        // Checks run in order and the first match wins, so the category checks come before inbox.
        // A folder satisfying several checks takes the earliest one. USER applies only when no
        // system check matches and isNotSystem is set.
        return when {
            ContextualMailBoxFolder.isToMyself(folderId) -> FolderType.TO_MYSELF
            ContextualMailBoxFolder.isMailings(folderId) -> FolderType.MAILINGS
            ContextualMailBoxFolder.isSocials(folderId) -> FolderType.SOCIALS
            ContextualMailBoxFolder.isDiscounts(folderId) -> FolderType.DISCOUNTS
            ContextualMailBoxFolder.isNews(folderId) -> FolderType.NEWS
            ContextualMailBoxFolder.isOfficialNews(folderId) -> FolderType.OFFICIAL_NEWS
            ContextualMailBoxFolder.isStudy(folderId) -> FolderType.STUDY
            ContextualMailBoxFolder.isGames(folderId) -> FolderType.GAMES
            ContextualMailBoxFolder.isReceipts(folderId) -> FolderType.RECEIPTS
            ContextualMailBoxFolder.isIncoming(folderId) -> FolderType.INBOX
            ContextualMailBoxFolder.isSpam(folderId) -> FolderType.SPAM
            ContextualMailBoxFolder.isTrash(folderId) -> FolderType.TRASH
            ContextualMailBoxFolder.isArchive(folderId) -> FolderType.ARCHIVE
            ContextualMailBoxFolder.isSent(folderId)
                    || ContextualMailBoxFolder.isOutbox(folderId) -> FolderType.OUTBOX
            ContextualMailBoxFolder.isDraft(folderId) -> FolderType.DRAFT
            ContextualMailBoxFolder.isVirtual(folderId) -> FolderType.VIRTUAL
            ContextualMailBoxFolder.isMetaFolder(folderId) -> FolderType.METATHREAD
            isNotSystem -> FolderType.USER
            else -> {
                logger.w("Unable to get folder type for $folderId")
                FolderType.UNKNOWN
            }
        }
    }

    private fun isAdTypeAllowed(adsTypeName: String): Boolean {
        // Only the type name is lowercased here, so a blacklisted entry containing uppercase
        // letters never matches.
        if (matchesFolder(config.noBlacklistAdsFolders)
            && adsTypeName.lowercase() in config.blacklistedTypes) {
            logger.i("Ads of type $adsTypeName are forbidden for folder $folderId")
            return false
        } else {
            return true
        }
    }

    private fun isAdsDisabled(): Boolean = matchesFolder(config.noAdsFolders)

    override fun filterBanners(banners: List<FolderBanner>): List<FolderBanner> {
        // Checked before looking at any banner, so a disabled folder yields an empty list whatever
        // the input.
        if (isAdsDisabled()) {
            logger.i("Ads are disabled for folder $folderId")
            return emptyList()
        }

        val result = mutableListOf<FolderBanner>()
        for (banner in banners) {
            // Each provider is tested on its own, so one banner can lose some providers and keep
            // others.
            val filteredProvidersList = banner.providers.filter { provider ->
                isAdTypeAllowed(provider.type.name)
            }

            (when {
                filteredProvidersList.isEmpty() -> null
                // If all providers survive, the same banner instance is kept. For example, 3 of 3
                // kept returns the banner, 2 of 3 returns a copy with those two, and 0 drops it.
                filteredProvidersList.size == banner.providers.size -> banner
                else -> banner.copyWithProviders(filteredProvidersList)
            })?.let(result::add)
        }
        return result
    }
}
