/*
 * Turns a video-banner section DTO into a SuperAppShowcaseVideoBannerWidget.Payload.
 * mapWidgetPayload copies the title and video as they are, maps the action and image through
 * MiscMappers, builds the base payload from the DTO's track code and weight, and passes the bottom
 * list to mapForeground. mapForeground handles text, button and user-stack entries. The injected
 * WidgetObjects is used only for user-stack images.
 */
package com.vk.superapp.ui.requests.mappers

import com.vk.api.generated.superAppShowcase.dto.SuperAppShowcaseItemPayloadDto
import com.vk.api.generated.superAppShowcase.dto.SuperAppShowcaseSectionVideoBannerBottomDto
import com.vk.superapp.ui.requests.MiscMappers
import com.vk.superapp.ui.uniwidgets.WidgetObjects
import com.vk.superapp.ui.widgets.HeaderRightImageType
import com.vk.superapp.ui.widgets.SuperAppShowcaseVideoBannerWidget
import com.vk.superapp.ui.widgets.WidgetBasePayload
import com.vk.superapp.ui.widgets.tile.ImageWithAction
import com.vk.superapp.ui.widgets.tile.TileBottomContent

class VideoBannerMapper(private val widgetObjects: WidgetObjects) {

    /**
     * Returns an empty list when bottom is null, and otherwise keeps one entry per input in the
     * same order.
     */
    private fun mapForeground(list: List<SuperAppShowcaseSectionVideoBannerBottomDto>?): ArrayList<TileBottomContent> {
        val array = ArrayList<TileBottomContent>()

        list?.forEach {
            // The trailing else branch throws IllegalArgumentException on any subtype not matched
            // above. One unknown entry therefore aborts the whole mapWidgetPayload call instead of
            // being skipped.
            array.add(
                when (it) {
                    is SuperAppShowcaseSectionVideoBannerBottomDto.SuperAppShowcaseTileForegroundTextDto -> {
                        // Same rule as subscribe tiles: PRIMARY gives TITLE, and any other style
                        // gives SUBTITLE.
                        TileBottomContent(
                            type = when (it.style) {
                                SuperAppShowcaseSectionVideoBannerBottomDto.SuperAppShowcaseTileForegroundTextDto.StyleDto.PRIMARY -> {
                                    TileBottomContent.BottomContentType.TITLE
                                }

                                else -> {
                                    TileBottomContent.BottomContentType.SUBTITLE
                                }
                            },
                            text = it.text
                        )
                    }

                    is SuperAppShowcaseSectionVideoBannerBottomDto.SuperAppShowcaseTileForegroundButtonDto -> {
                        // A button always gets a one-element image list built from its icon, with
                        // no per-image action. The click action goes on the content itself. A
                        // missing text becomes empty, and missing useTint or isIconRight flags
                        // become false.
                        TileBottomContent(
                            type = TileBottomContent.BottomContentType.BUTTON,
                            text = it.text.orEmpty(),
                            images = listOf(ImageWithAction(MiscMappers.mapWebImage(it.icon))),
                            action = MiscMappers.mapWebAction(it.action, it.action),
                            useTint = it.useTint ?: false,
                            isIconRight = it.isIconRight ?: false
                        )
                    }

                    is SuperAppShowcaseSectionVideoBannerBottomDto.SuperAppShowcaseTileForegroundUserStackDto -> {
                        // Unmappable user images are filtered out, and each image that is kept
                        // takes the action extracted from its own DTO.
                        TileBottomContent(
                            type = TileBottomContent.BottomContentType.USER_STACK,
                            text = it.text.orEmpty(),
                            images = it.items.mapNotNull { image ->
                                val icon = MiscMappers.mapUniversalWebImage(image, widgetObjects)
                                    ?: return@mapNotNull null

                                ImageWithAction(
                                    image = icon,
                                    action = MiscMappers.extractAndMapWebAction(image, null)
                                )
                            }
                        )
                    }

                    else -> throw IllegalArgumentException("Unknown foreground: $it")
                }
            )
        }

        return array
    }

    fun mapWidgetPayload(
        payload: SuperAppShowcaseItemPayloadDto.SuperAppShowcaseSectionVideoBannerDto
    ): SuperAppShowcaseVideoBannerWidget.Payload {
        // Unlike subscribe tiles, this payload keeps the server's trackCode and weight, so the
        // banner is tracked and weighted from the DTO.
        return SuperAppShowcaseVideoBannerWidget.Payload(
            title = payload.title,
            action = MiscMappers.mapWebAction(payload.action),
            image = MiscMappers.mapWebImage(payload.image),
            bottomContent = mapForeground(payload.bottom),
            video = payload.video,
            payload = WidgetBasePayload(
                payload.trackCode,
                MiscMappers.mapWeight(payload.weight),
                null,
                null,
                HeaderRightImageType.NONE
            )
        )
    }
}
