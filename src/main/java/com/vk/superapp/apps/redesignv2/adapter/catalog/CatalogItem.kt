package com.vk.superapp.apps.redesignv2.adapter.catalog

import com.vk.superapp.api.dto.app.SearchTag
import com.vk.superapp.api.dto.app.catalog.AppCard
import com.vk.superapp.api.dto.app.catalog.CustomItem
import com.vk.superapp.api.dto.app.catalog.SectionAppItem
import com.vk.superapp.api.dto.app.catalog.SectionHeader
import com.vk.superapp.api.dto.app.catalog.footer.UserStackFooter
import com.vk.superapp.api.dto.app.catalog.section.AppsCategory

/**
 * A row of the redesigned mini apps catalog (and of its search, categories and section screens);
 * [viewType] picks the row's holder.
 */
sealed class CatalogItem {
    abstract val viewType: Int

    /**
     * The header over a section: the section's number [sectionId], its track code, the server's
     * section id ([sectionIdRaw], e.g. "recent") and the header's texts.
     */
    sealed class Header(
        val sectionId: Int,
        val sectionTrackCode: String,
        val sectionIdRaw: String?,
        val sectionHeader: SectionHeader,
    ) : CatalogItem() {
        class Regular(sectionId: Int, sectionTrackCode: String, sectionIdRaw: String?, sectionHeader: SectionHeader) :
            Header(sectionId, sectionTrackCode, sectionIdRaw, sectionHeader) {
            override val viewType = 0
        }

        /** The header of a paginated section. */
        class Paginated(sectionId: Int, sectionTrackCode: String, sectionIdRaw: String?, sectionHeader: SectionHeader) :
            Header(sectionId, sectionTrackCode, sectionIdRaw, sectionHeader) {
            override val viewType = 1
        }

        /** The header of the recently opened apps (search placeholder). */
        class Recent(sectionId: Int, sectionTrackCode: String, sectionIdRaw: String?, sectionHeader: SectionHeader) :
            Header(sectionId, sectionTrackCode, sectionIdRaw, sectionHeader) {
            override val viewType = 2
        }
    }

    /** The content of a section, with the [trackCode] its clicks report. */
    sealed class Section : CatalogItem() {
        abstract val trackCode: String

        var blockType: BlockType = BlockType.MIDDLE

        /** Whether a footer row follows this one. */
        var hasFooter: Boolean = false

        /** Takes [blockType] and [hasFooter] of [other], the row this one replaces. */
        fun copyBaseProperties(other: CatalogItem): Section = apply {
            if (other is Section) {
                blockType = other.blockType
                hasFooter = other.hasFooter
            }
        }

        /** A category tile; [index] is its place in its section. */
        class Category(val category: AppsCategory, val index: Int, override val trackCode: String) : Section() {
            override val viewType = 4
        }

        /** Items in pages of [rowsCount] rows. */
        class Paginated(val id: Int, val rowsCount: Int, val items: List<CustomItem>, override val trackCode: String) : Section() {
            override val viewType = 3
        }

        /** One app of a section's full list or of search results. */
        class SingleApp(val app: SectionAppItem, override val trackCode: String) : Section() {
            override val viewType = 5
        }

        /** A tag the search suggests. */
        class Tag(val tag: SearchTag) : Section() {
            override val trackCode = ""
            override val viewType = 9
        }

        /** The tags the search is filtered by. */
        class TagGroup(val tags: Set<SearchTag>) : Section() {
            override val trackCode = ""
            override val viewType = 10
        }

        /** A sideways list of a section's apps. */
        sealed class ListItem(val id: Int, val apps: List<SectionAppItem>, override val trackCode: String) : Section() {
            class HorizontalList(id: Int, apps: List<SectionAppItem>, trackCode: String) : ListItem(id, apps, trackCode) {
                override val viewType = 6
            }

            class HorizontalCellList(id: Int, apps: List<SectionAppItem>, trackCode: String) : ListItem(id, apps, trackCode) {
                override val viewType = 7
            }

            /** A sideways row of app cards; [apps] are the cards' apps. */
            class HorizontalAppCards(id: Int, val appCards: List<AppCard>, trackCode: String) :
                ListItem(id, appCards.map { it.app }, trackCode) {
                override val viewType = 12
            }
        }

        /** One large app card. */
        class Card(val card: AppCard, override val trackCode: String) : Section() {
            override val viewType = 8
        }
    }

    /** The row under a section. */
    sealed class Footer : CatalogItem() {
        /** Friends who use the section's apps; [nestedCard] is the card right over it, if any. */
        class UserStack(val footer: UserStackFooter, val nestedCard: AppCard?) : Footer() {
            override val viewType = 13
        }
    }

    /** Shown instead of search results when the picked tags match no app. */
    object TagsEmptyStub : CatalogItem() {
        override val viewType = 11
    }
}
