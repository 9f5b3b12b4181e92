package com.vk.superapp.api.dto.app.catalog.section

import com.vk.superapp.api.dto.app.catalog.SectionAppItem
import com.vk.superapp.api.dto.app.catalog.SectionHeader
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
) : AppsCatalogSection()

/** Apps in pages of [rowsCount] rows that scroll sideways. */
@Parcelize
data class AppsPaginatedSection(
    override val id: Int,
    override val type: String,
    override val sectionId: String?,
    override val trackCode: String,
    override val header: SectionHeader?,
    val rowsCount: Int,
    val items: List<SectionAppItem>,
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
) : AppsCatalogSection()
