/*
 * Converts the three server DTO shapes for a subscribe tile (scroll-section item, grid-section
 * item and inner showcase item) into a single SuperAppWidgetSubscribeTile.Payload. Each public
 * overload reads the same fields: the icon goes through three MiscMappers helpers, the actions and
 * background are mapped directly, and the foreground list goes through the private mapForeground.
 * The only state is the injected WidgetObjects, which is handed to every universal-image mapping
 * call. No call order is needed, since each call builds a fresh payload.
 */
package com.vk.superapp.ui.requests.mappers

import com.vk.api.generated.superAppShowcase.dto.SuperAppShowcaseItemInnerDto
import com.vk.api.generated.superAppShowcase.dto.SuperAppShowcaseSectionGridItemDto
import com.vk.api.generated.superAppShowcase.dto.SuperAppShowcaseSectionScrollItemDto
import com.vk.api.generated.superAppShowcase.dto.SuperAppShowcaseSubscribeTileForegroundDto
import com.vk.superapp.ui.requests.MiscMappers
import com.vk.superapp.ui.uniwidgets.WidgetObjects
import com.vk.superapp.ui.widgets.HeaderRightImageType
import com.vk.superapp.ui.widgets.WidgetBasePayload
import com.vk.superapp.ui.widgets.subscribe_tile.SubscribeTileIcon
import com.vk.superapp.ui.widgets.subscribe_tile.SuperAppWidgetSubscribeTile
import com.vk.superapp.ui.widgets.tile.ImageWithAction
import com.vk.superapp.ui.widgets.tile.TileBottomContent

/**
 * Holds no mutable state, so one instance can map any number of tiles, and the three overloads can
 * be called in any order.
 */
class SubscribeTileMapper(private val widgetObjects: WidgetObjects) {

    /**
     * Builds one TileBottomContent per foreground entry and keeps the input order. A null list
     * gives an empty ArrayList rather than null, so callers never have to null-check
     * bottomContent.
     */
    private fun mapForeground(list: List<SuperAppShowcaseSubscribeTileForegroundDto>?): ArrayList<TileBottomContent> {
        val items = ArrayList<TileBottomContent>()

        list?.forEach {
            // This `when` is used as a value and has no else branch, so it compiles only while
            // these two subtypes cover the DTO's whole hierarchy. A new foreground subtype will
            // fail compilation here until it gets a branch.
            val item = when (it) {
                is SuperAppShowcaseSubscribeTileForegroundDto.SuperAppShowcaseTileForegroundTextDto -> {
                    // Only PRIMARY becomes TITLE, and every other style falls to SUBTITLE. For
                    // example, a PRIMARY "Music" followed by any other style "Listen now" gives
                    // [TITLE "Music", SUBTITLE "Listen now"].
                    val type = when (it.style) {
                        SuperAppShowcaseSubscribeTileForegroundDto.SuperAppShowcaseTileForegroundTextDto.StyleDto.PRIMARY -> {
                            TileBottomContent.BottomContentType.TITLE
                        }

                        else -> {
                            TileBottomContent.BottomContentType.SUBTITLE
                        }
                    }

                    TileBottomContent(
                        type = type,
                        text = it.text
                    )
                }

                is SuperAppShowcaseSubscribeTileForegroundDto.SuperAppShowcaseTileForegroundUserStackDto -> {
                    // A null text becomes an empty string. Any user image for which
                    // mapUniversalWebImage returns null is dropped, together with its action, so a
                    // stack of three where one image fails to map shows two avatars. Each image
                    // that is kept carries the action extracted from that same image.
                    TileBottomContent(
                        type = TileBottomContent.BottomContentType.USER_STACK,
                        text = it.text.orEmpty(),
                        images = it.items.mapNotNull { image ->
                            val icon =
                                MiscMappers.mapUniversalWebImage(image, widgetObjects) ?: return@mapNotNull null

                            ImageWithAction(
                                image = icon,
                                action = MiscMappers.extractAndMapWebAction(image, null)
                            )
                        }
                    )
                }
            }

            items.add(item)
        }

        return items
    }

    /**
     * Overload for tiles inside a scroll section. Its body is identical to the grid and inner
     * overloads, so a change to one usually has to be copied to the other two.
     */
    fun mapWidgetPayload(
        sectionItem: SuperAppShowcaseSectionScrollItemDto.SuperAppShowcaseSubscribeTileDto
    ): SuperAppWidgetSubscribeTile.Payload {
        // The same sectionItem.icon feeds images, style and subIcon, so all three parts of the
        // icon describe one source image. The base payload is built from constants here: an empty
        // first argument (which VideoBannerMapper fills from a track code), the weight mapped from
        // null, and no header image.
        return SuperAppWidgetSubscribeTile.Payload(
            icon = SubscribeTileIcon(
                images = MiscMappers.mapUniversalWebImage(sectionItem.icon, widgetObjects),
                style = MiscMappers.mapImageBlock(sectionItem.icon),
                subIcon = MiscMappers.mapSubIconBlock(sectionItem.icon)
            ),
            action = MiscMappers.mapWebAction(sectionItem.action),
            buttonAction = MiscMappers.mapWebAction(sectionItem.buttonAction),
            background = MiscMappers.mapWebImage(sectionItem.background),
            bottomContent = mapForeground(sectionItem.foreground),
            payload = WidgetBasePayload("", MiscMappers.mapWeight(null), null, null, HeaderRightImageType.NONE)
        )
    }

    /**
     * Grid-section variant; it maps the same fields in the same way as the scroll overload above.
     */
    fun mapWidgetPayload(
        sectionItem: SuperAppShowcaseSectionGridItemDto.SuperAppShowcaseSubscribeTileDto
    ): SuperAppWidgetSubscribeTile.Payload {
        return SuperAppWidgetSubscribeTile.Payload(
            icon = SubscribeTileIcon(
                images = MiscMappers.mapUniversalWebImage(sectionItem.icon, widgetObjects),
                style = MiscMappers.mapImageBlock(sectionItem.icon),
                subIcon = MiscMappers.mapSubIconBlock(sectionItem.icon)
            ),
            action = MiscMappers.mapWebAction(sectionItem.action),
            buttonAction = MiscMappers.mapWebAction(sectionItem.buttonAction),
            background = MiscMappers.mapWebImage(sectionItem.background),
            bottomContent = mapForeground(sectionItem.foreground),
            payload = WidgetBasePayload("", MiscMappers.mapWeight(null), null, null, HeaderRightImageType.NONE)
        )
    }

    /**
     * Variant for a subscribe tile nested as an inner showcase item, with the same mapping as the
     * two overloads above.
     */
    fun mapWidgetPayload(
        sectionItem: SuperAppShowcaseItemInnerDto.SuperAppShowcaseSubscribeTileDto
    ): SuperAppWidgetSubscribeTile.Payload {
        return SuperAppWidgetSubscribeTile.Payload(
            icon = SubscribeTileIcon(
                images = MiscMappers.mapUniversalWebImage(sectionItem.icon, widgetObjects),
                style = MiscMappers.mapImageBlock(sectionItem.icon),
                subIcon = MiscMappers.mapSubIconBlock(sectionItem.icon)
            ),
            action = MiscMappers.mapWebAction(sectionItem.action),
            buttonAction = MiscMappers.mapWebAction(sectionItem.buttonAction),
            background = MiscMappers.mapWebImage(sectionItem.background),
            bottomContent = mapForeground(sectionItem.foreground),
            payload = WidgetBasePayload("", MiscMappers.mapWeight(null), null, null, HeaderRightImageType.NONE)
        )
    }
}
