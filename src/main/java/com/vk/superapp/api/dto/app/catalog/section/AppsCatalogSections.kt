package com.vk.superapp.api.dto.app.catalog.section

import com.vk.superapp.api.dto.app.catalog.AppCard
import com.vk.superapp.api.dto.app.catalog.CustomItem
import com.vk.superapp.api.dto.app.catalog.SectionAppItem
import com.vk.superapp.api.dto.app.catalog.SectionHeader
import com.vk.superapp.api.dto.app.catalog.footer.SectionFooter
import kotlinx.parcelize.Parcelize

/** A section of category tiles. */
@Parcelize
data class AppsCategoriesSection(
    override val id: Int,
    override val type: String,
    override val sectionId: String?,
    override val trackCode: String,
    override val header: SectionHeader?,
    val categories: List<AppsCategory>,
    override val footer: SectionFooter? = null,
) : AppsCatalogSection()

/** Items in pages of [rowsCount] rows that scroll sideways. */
@Parcelize
data class AppsPaginatedSection(
    override val id: Int,
    override val type: String,
    override val sectionId: String?,
    override val trackCode: String,
    override val header: SectionHeader?,
    val rowsCount: Int,
    val items: List<CustomItem>,
    override val footer: SectionFooter? = null,
) : AppsCatalogSection()

/** A row of app icons that scrolls sideways. */
@Parcelize
data class AppsHorizontalListSection(
    override val id: Int,
    override val type: String,
    override val sectionId: String?,
    override val trackCode: String,
    override val header: SectionHeader?,
    val apps: List<SectionAppItem>,
    override val footer: SectionFooter? = null,
) : AppsCatalogSection()

/** A row of app cells (icon with texts) that scrolls sideways. */
@Parcelize
data class AppsHorizontalCellListSection(
    override val id: Int,
    override val type: String,
    override val sectionId: String?,
    override val trackCode: String,
    override val header: SectionHeader?,
    val apps: List<SectionAppItem>,
    override val footer: SectionFooter? = null,
) : AppsCatalogSection()

/** One large app card. */
@Parcelize
data class AppCardSection(
    override val id: Int,
    override val type: String,
    override val sectionId: String?,
    override val trackCode: String,
    override val header: SectionHeader?,
    val appCard: AppCard,
    override val footer: SectionFooter? = null,
) : AppsCatalogSection()

/** A row of app cards that scrolls sideways. */
@Parcelize
data class AppCardsSection(
    override val id: Int,
    override val type: String,
    override val sectionId: String?,
    override val trackCode: String,
    override val header: SectionHeader?,
    val appCards: List<AppCard>,
    override val footer: SectionFooter? = null,
) : AppsCatalogSection()
