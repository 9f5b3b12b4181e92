/*
 * Represents a banner placed at a position in a folder, with its ad providers, statistics,
 * settings and an optional filter. One provider is primary: it starts as the first in the list and
 * can be reassigned. The statistic getters merge the banner's own records with the primary
 * provider's items and return the unsent ones of one action type. Each copy method builds a new
 * instance, so the copy gets a new uuid and its primary provider goes back to the first in the
 * list.
 */
package ru.pelraro.ads.model.data

import java.util.UUID
import ru.pelraro.ads.model.entity.AdProviderEntity
import ru.pelraro.ads.model.entity.AdStatisticEntity
import ru.pelraro.ads.model.entity.AdStatisticEntity.ActionType
import ru.pelraro.ads.model.entity.FolderBannerSettingsEntity

class FolderBanner(
    override val segment: String,
    override val providers: List<AdProviderEntity>,
    private val statistic: List<AdStatisticEntity>,
    val settings: FolderBannerSettingsEntity,
    val filter: FolderBannerFilter?,
    val closedTime: Long?,
    val position: Int,
    val isExpired: Boolean = false,
    val isClosed: Boolean = false
) : Banner {

    /**
     * A fresh random id is made for each instance, copies included, and it is left out of equals
     * and hashCode, so two equal banners can have different uuids.
     */
    override val uuid: UUID = UUID.randomUUID()
    /**
     * Throws NoSuchElementException if providers is empty; reassigning it changes which provider
     * the statistic getters read from.
     */
    override var primaryProvider: AdProviderEntity = providers.first()

    override fun copyWithProviders(providers: List<AdProviderEntity>): FolderBanner {
        return FolderBanner(
            segment,
            providers,
            statistic,
            settings,
            filter,
            closedTime,
            position,
            isExpired,
            isClosed
        )
    }

    override fun getSources(): List<AdStatisticEntity> {
        return statistic
    }

    /**
     * Not yet sent statistics of the given [type], own or of the primary provider,
     * that are not bound to another provider
     */
    private fun filterStatistics(type: ActionType): List<AdStatisticEntity> {
        val providerId = primaryProvider.id
        // For example, with primary id 7, an unsent CLICK record whose extrasProviderId is 3 is
        // dropped, while records with null or 7 are kept.
        return (statistic + primaryProvider.items).filter {
            it.sent.not() &&
                it.actionType == type &&
                (it.extrasProviderId == null || it.extrasProviderId == providerId)
        }
    }

    /**
     * Same as copy(isExpired = isExpired); the primary provider is reset, not carried over.
     */
    fun copyWithExpired(isExpired: Boolean): FolderBanner {
        return FolderBanner(
            segment,
            providers,
            statistic,
            settings,
            filter,
            closedTime,
            position,
            isExpired,
            isClosed
        )
    }

    fun copy(
        segment: String = this.segment,
        providers: List<AdProviderEntity> = this.providers,
        statistic: List<AdStatisticEntity> = this.statistic,
        settings: FolderBannerSettingsEntity = this.settings,
        filter: FolderBannerFilter? = this.filter,
        closedTime: Long? = this.closedTime,
        position: Int = this.position,
        isExpired: Boolean = this.isExpired,
        isClosed: Boolean = this.isClosed
    ): FolderBanner {
        return FolderBanner(
            segment,
            providers,
            statistic,
            settings,
            filter,
            closedTime,
            position,
            isExpired,
            isClosed
        )
    }

    /**
     * Gives an equal banner (equals ignores uuid and primaryProvider) with a new uuid and the
     * first provider as primary.
     */
    fun duplicate(): FolderBanner {
        return copy()
    }

    /**
     * Returns -1 when primaryProvider is not equal to any entry in providers, for example after
     * being set to a provider from outside the list.
     */
    fun indexOfCurrentProvider(): Int {
        return providers.indexOf(primaryProvider)
    }

    override fun toString(): String {
        return "FolderBanner(id:$uuid, position:$position, isExpired:$isExpired, providers:$providers, isClosed:$isClosed)"
    }

    /**
     * Uses the same nine fields as equals, so equal banners hash alike; uuid and primaryProvider
     * are left out of both.
     */
    override fun hashCode(): Int {
        var result = segment.hashCode()
        result = 31 * result + providers.hashCode()
        result = 31 * result + statistic.hashCode()
        result = 31 * result + settings.hashCode()
        result = 31 * result + (filter?.hashCode() ?: 0)
        result = 31 * result + (closedTime?.hashCode() ?: 0)
        result = 31 * result + position
        result = 31 * result + (if (isExpired) 1 else 0)
        result = 31 * result + (if (isClosed) 1 else 0)
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FolderBanner) return false

        return segment == other.segment
            && providers == other.providers
            && statistic == other.statistic
            && settings == other.settings
            && filter == other.filter
            && closedTime == other.closedTime
            && position == other.position
            && isExpired == other.isExpired
            && isClosed == other.isClosed
    }

    fun getClicks(): List<AdStatisticEntity> {
        return filterStatistics(ActionType.CLICK)
    }

    fun getClosedByUser(): List<AdStatisticEntity> {
        return filterStatistics(ActionType.CLOSEDBYUSER)
    }

    fun getShownOnScrollStatistics(): List<AdStatisticEntity> {
        // Banners whose primary provider is of type BANNER_QUEUE report no shown-on-scroll
        // statistics at all.
        return if (primaryProvider.sourceType == AdProviderEntity.SourceType.BANNER_QUEUE) {
            emptyList()
        } else {
            filterStatistics(ActionType.SHOWNONSCROLL)
        }
    }
}
