/*
 * Converts generated API payload DTOs for universal widgets into the UI block models for card,
 * counter, grid, informer, internal, scroll and table widgets. Each public map method first builds
 * a style object from the payload's root style, then maps content items with that style passed
 * down as the inherited style. A block's own style wins, the root style comes next, and a fixed
 * default comes last. Shared private helpers turn images, icons, badges, footers, text, colors and
 * alignment into blocks, and image entities are resolved against the WidgetObjects given to the
 * constructor. Every public method also fills a WidgetBasePayload from the same common payload
 * fields.
 */
package com.vk.superapp.ui.requests

import com.vk.api.generated.superApp.dto.SuperAppUniversalWidgetAlignDto
import com.vk.api.generated.superApp.dto.SuperAppUniversalWidgetBaseBadgeDto
import com.vk.api.generated.superApp.dto.SuperAppUniversalWidgetBaseBadgeStyleDto
import com.vk.api.generated.superApp.dto.SuperAppUniversalWidgetButtonStyleDto
import com.vk.api.generated.superApp.dto.SuperAppUniversalWidgetButtonStyleTypeDto
import com.vk.api.generated.superApp.dto.SuperAppUniversalWidgetColorDto
import com.vk.api.generated.superApp.dto.SuperAppUniversalWidgetFooterDto
import com.vk.api.generated.superApp.dto.SuperAppUniversalWidgetIconDto
import com.vk.api.generated.superApp.dto.SuperAppUniversalWidgetImageBlockDto
import com.vk.api.generated.superApp.dto.SuperAppUniversalWidgetImageStackStyleShapeDto
import com.vk.api.generated.superApp.dto.SuperAppUniversalWidgetImageStackStyleSizeDto
import com.vk.api.generated.superApp.dto.SuperAppUniversalWidgetImageStyleDto
import com.vk.api.generated.superApp.dto.SuperAppUniversalWidgetTextBlockDto
import com.vk.api.generated.superApp.dto.SuperAppUniversalWidgetTextStyleDto
import com.vk.api.generated.superApp.dto.SuperAppUniversalWidgetTypeCounterRootStyleDto
import com.vk.api.generated.superApp.dto.SuperAppUniversalWidgetTypeGridRootStyleDto
import com.vk.api.generated.superApp.dto.SuperAppUniversalWidgetTypeInformerRowLeftDto
import com.vk.api.generated.superApp.dto.SuperAppUniversalWidgetTypeInformerRowRightDto
import com.vk.api.generated.superApp.dto.SuperAppUniversalWidgetTypeScrollRootStyleDto
import com.vk.api.generated.superApp.dto.SuperAppUniversalWidgetUpdatedTimeDto
import com.vk.api.generated.superApp.dto.SuperAppUniversalWidgetVerticalAlignDto
import com.vk.api.generated.superApp.dto.SuperAppUniversalWidgetWeightDto
import com.vk.api.generated.superApp.dto.SuperAppWidgetPayloadDto
import com.vk.core.extensions.toIntSafe
import com.vk.core.util.Screen
import com.vk.superapp.api.dto.app.WebImage
import com.vk.superapp.api.dto.app.WebImageSize
import com.vk.superapp.ui.uniwidgets.WidgetObjects
import com.vk.superapp.ui.uniwidgets.blocks.AvatarStackBlock
import com.vk.superapp.ui.uniwidgets.blocks.AvatarsBlock
import com.vk.superapp.ui.uniwidgets.blocks.BadgeBlock
import com.vk.superapp.ui.uniwidgets.blocks.BaseBlock
import com.vk.superapp.ui.uniwidgets.blocks.ButtonBlock
import com.vk.superapp.ui.uniwidgets.blocks.CounterBlock
import com.vk.superapp.ui.uniwidgets.blocks.EmptyBlock
import com.vk.superapp.ui.uniwidgets.blocks.FooterBlock
import com.vk.superapp.ui.uniwidgets.blocks.HeaderBlock
import com.vk.superapp.ui.uniwidgets.blocks.HorizontalAlignment
import com.vk.superapp.ui.uniwidgets.blocks.IconBlock
import com.vk.superapp.ui.uniwidgets.blocks.ImageBlock
import com.vk.superapp.ui.uniwidgets.blocks.InformerRowBlock
import com.vk.superapp.ui.uniwidgets.blocks.ScrollItemBlock
import com.vk.superapp.ui.uniwidgets.blocks.TableBlock
import com.vk.superapp.ui.uniwidgets.blocks.TextBlock
import com.vk.superapp.ui.uniwidgets.blocks.VerticalAlign
import com.vk.superapp.ui.uniwidgets.blocks.WidgetColor
import com.vk.superapp.ui.uniwidgets.config.SuperappTextStylesBridge
import com.vk.superapp.ui.uniwidgets.dto.CardUniWidget
import com.vk.superapp.ui.uniwidgets.dto.CounterUniWidget
import com.vk.superapp.ui.uniwidgets.dto.GridUniWidget
import com.vk.superapp.ui.uniwidgets.dto.InformerUniWidget
import com.vk.superapp.ui.uniwidgets.dto.InternalUniWidget
import com.vk.superapp.ui.uniwidgets.dto.ScrollUniWidget
import com.vk.superapp.ui.uniwidgets.dto.TableRow
import com.vk.superapp.ui.uniwidgets.dto.TableUniWidget
import com.vk.superapp.ui.widgets.WidgetBasePayload
import com.vk.superapp.ui.widgets.WidgetUpdateLabel

/**
 * Holds only the WidgetObjects lookup tables, which mapImageBlock reads to resolve profile, group
 * and mini app images by id. The mapper keeps no other state, so one instance can map any number
 * of payloads as long as its WidgetObjects covers the ids they reference.
 */
class UniWidgetMapper(private val widgetObjects: WidgetObjects) {

    /**
     * Builds a card widget. Title and subtitle blocks use the root text styles unless the text
     * carries its own style. The image is required: a null payload.image makes the !! throw
     * NullPointerException.
     */
    fun mapCardUniPayload(payload: SuperAppWidgetPayloadDto.SuperAppUniversalWidgetTypeCardPayloadDto): CardUniWidget.Payload {
        val rootStyle = payload.rootStyle
        // Each style field is mapped on its own, so a root style with only a title style still
        // yields TEXT_PRIMARY, no-weight defaults for subtitle and second subtitle, and a missing
        // root style yields those defaults for all three.
        val style = CardUniWidget.Style(
            titleStyle = mapTextStyle(rootStyle?.title),
            subtitleStyle = mapTextStyle(rootStyle?.subtitle),
            secondSubtitleStyle = mapTextStyle(rootStyle?.secondSubtitle),
        )
        // Title and subtitle collapse to EmptyBlock when absent rather than null. The additional
        // header image is filled only for inline image DTOs; an entity image leaves the image null
        // while its action is still extracted from the same DTO.
        val data = CardUniWidget.CardData(
            header = HeaderBlock.create(
                iconUrl = payload.headerIcon?.let(MiscMappers::mapWebImage)?.getImageByWidth(Screen.dp(24))?.url,
                iconRes = null,
                header = payload.headerTitle.orEmpty(),
                promoLabel = payload.additionalHeader,
            ),
            imageBlock = mapImageBlock(payload.image!!),
            title = payload.title?.let { mapTextBlock(it, style.titleStyle) } ?: EmptyBlock,
            subtitle = payload.subtitle?.let { mapTextBlock(it, style.subtitleStyle) } ?: EmptyBlock,
            footer = mapFooter(payload.footer),
            additionalHeader = ImageBlock(
                image = (payload.additionalHeaderIcon?.image as? SuperAppUniversalWidgetImageBlockDto.SuperAppUniversalWidgetImageInlineDto)
                    ?.items?.let(MiscMappers::mapWebImage),
                style = ImageBlock.Style(ImageBlock.Style.Size.SMALL),
                action = payload.additionalHeaderIcon?.image?.let { MiscMappers.extractAndMapWebAction(it, payload) },
            ),
        )
        // The animation repeat count becomes -1 when the server omits it. updateLabel and
        // additionalHeaderIcon stay null when their fields are absent, while trackCode defaults to
        // an empty string.
        return CardUniWidget.Payload(
            action = payload.action?.let(MiscMappers::mapWebAction),
            cardData = data,
            imagePadding = payload.rootStyle.imagePadding,
            basePayload = WidgetBasePayload(
                trackCode = payload.trackCode.orEmpty(),
                weight = MiscMappers.mapWeight(payload.weight),
                updateLabel = payload.updatedTime?.let { mapUpdateLabel(it) },
                additionalHeaderIcon = payload.additionalHeaderIcon?.let { it -> MiscMappers.mapAdditionalHeaderIconBlock(it, payload) },
                headerRightImageType = MiscMappers.mapHeaderRightImageType(payload.headerRightType),
            ),
            animation = payload.animation?.let { CardUniWidget.Animation(it.url, it.repeatCount ?: -1) },
        )
    }

    /**
     * Each counter item reuses the shared order and styles built from the root style, so every
     * CounterBlock in the list has the same order. The counter text is always mapped, while title,
     * description and action stay null when missing; a null items list yields an empty list.
     */
    fun mapCounterUniPayload(payload: SuperAppWidgetPayloadDto.SuperAppUniversalWidgetTypeCounterPayloadDto): CounterUniWidget.Payload {
        // Any order value other than the three known ones, including a missing root style or a
        // missing order, falls back to CLASSIC.
        val style = CounterBlock.Style(
            order = when (payload.rootStyle?.order) {
                SuperAppUniversalWidgetTypeCounterRootStyleDto.OrderDto.CENTERED -> CounterBlock.Order.CENTERED
                SuperAppUniversalWidgetTypeCounterRootStyleDto.OrderDto.INVERSE -> CounterBlock.Order.INVERSE
                SuperAppUniversalWidgetTypeCounterRootStyleDto.OrderDto.CLASSIC -> CounterBlock.Order.CLASSIC
                else -> CounterBlock.Order.CLASSIC
            },
            counterStyle = mapTextStyle(payload.rootStyle?.counter),
            titleStyle = mapTextStyle(payload.rootStyle?.title),
            descStyle = mapTextStyle(payload.rootStyle?.subtitle),
        )
        // The header icon URL is the variant that getImageByWidth picks for Screen.dp(24) from the
        // mapped image; a missing header icon leaves the URL null, and a missing title becomes an
        // empty string. The other widgets build their headers the same way.
        return CounterUniWidget.Payload(
            action = payload.action?.let(MiscMappers::mapWebAction),
            headerBlock = HeaderBlock.create(
                iconUrl = payload.headerIcon?.let(MiscMappers::mapWebImage)?.getImageByWidth(Screen.dp(24))?.url,
                iconRes = null,
                header = payload.headerTitle.orEmpty(),
                promoLabel = payload.additionalHeader,
            ),
            items = payload.items.orEmpty().map { counterItem ->
                CounterBlock(
                    order = style.order,
                    counterBlock = mapTextBlock(counterItem.counter, style.counterStyle),
                    titleBlock = counterItem.title?.let { mapTextBlock(it, style.titleStyle) },
                    descBlock = counterItem.subtitle?.let { mapTextBlock(it, style.descStyle) },
                    action = counterItem.action?.let(MiscMappers::mapWebAction),
                )
            },
            footerBlock = mapFooter(payload.footer),
            basePayload = WidgetBasePayload(
                trackCode = payload.trackCode.orEmpty(),
                weight = MiscMappers.mapWeight(payload.weight),
                updateLabel = payload.updatedTime?.let { mapUpdateLabel(it) },
                additionalHeaderIcon = payload.additionalHeaderIcon?.let { it -> MiscMappers.mapAdditionalHeaderIconBlock(it, payload) },
                headerRightImageType = MiscMappers.mapHeaderRightImageType(payload.headerRightType),
            ),
        )
    }

    /**
     * Only LARGE selects the large grid; MEDIUM, unknown values and a null size all give MEDIUM.
     * Each item passes through mapImageBlock with no inherited style, so items without their own
     * style get the SMALL, SQUARE, TOP default.
     */
    fun mapGridUniPayload(payload: SuperAppWidgetPayloadDto.SuperAppUniversalWidgetTypeGridPayloadDto): GridUniWidget.Payload {
        return GridUniWidget.Payload(
            action = payload.action?.let(MiscMappers::mapWebAction),
            style = when (payload.rootStyle.size) {
                SuperAppUniversalWidgetTypeGridRootStyleDto.SizeDto.LARGE -> GridUniWidget.Size.LARGE
                SuperAppUniversalWidgetTypeGridRootStyleDto.SizeDto.MEDIUM -> GridUniWidget.Size.MEDIUM
                else -> GridUniWidget.Size.MEDIUM
            },
            headerBlock = HeaderBlock.create(
                iconUrl = payload.headerIcon?.let(MiscMappers::mapWebImage)?.getImageByWidth(Screen.dp(24))?.url,
                iconRes = null,
                header = payload.headerTitle.orEmpty(),
                promoLabel = payload.additionalHeader,
            ),
            imageBlocks = payload.items.orEmpty().map { mapImageBlock(it) },
            footerBlock = mapFooter(payload.footer),
            basePayload = WidgetBasePayload(
                trackCode = payload.trackCode.orEmpty(),
                weight = MiscMappers.mapWeight(payload.weight),
                updateLabel = payload.updatedTime?.let { mapUpdateLabel(it) },
                additionalHeaderIcon = payload.additionalHeaderIcon?.let { it -> MiscMappers.mapAdditionalHeaderIconBlock(it, payload) },
                headerRightImageType = MiscMappers.mapHeaderRightImageType(payload.headerRightType),
            ),
        )
    }

    /**
     * Builds an informer widget in two passes: first every root style entry becomes an
     * InformerRowBlock.Style, then each row is mapped against the style picked for its position.
     * The left, middle and right parts of a row are handled independently, and each part reads
     * only the matching part of the chosen style.
     */
    fun mapInformerUniPayload(payload: SuperAppWidgetPayloadDto.SuperAppUniversalWidgetTypeInformerPayloadDto): InformerUniWidget.Payload {
        // Style entries keep their server order, because rows pick them by position. A missing
        // rootStyle gives an empty list, and then any row would index styles[0] and throw
        // IndexOutOfBoundsException, so rows require at least one style entry.
        val styles = payload.rootStyle.orEmpty().map { style ->
            InformerRowBlock.Style(
                left = style.left?.let { it ->
                    InformerUniWidget.LeftData.Style(
                        imageStyle = it.image?.let { mapImageStyle(it, ImageBlock.Style.Size.MEDIUM) }
                            ?: ImageBlock.Style(ImageBlock.Style.Size.SMALL, ImageBlock.Style.Outline.SQUARE, VerticalAlign.TOP),
                        iconStyle = it.icon?.let { IconBlock.Style(IconBlock.Size.SMALL, mapColor(it.color), mapVerticalAlign(it.verticalAlign) ?: VerticalAlign.TOP) }
                            ?: IconBlock.Style(color = WidgetColor.NONE, verticalAlign = VerticalAlign.TOP),
                        badgeAlign = when (it.badge?.align) {
                            // On the left, a root image style is mapped with MEDIUM size,
                            // otherwise the image style is SMALL, SQUARE, TOP; an icon with no
                            // color gets NONE from mapColor. A missing badge style or an unknown
                            // alignment puts the badge on the right.
                            SuperAppUniversalWidgetBaseBadgeStyleDto.AlignDto.LEFT -> HorizontalAlignment.LEFT
                            SuperAppUniversalWidgetBaseBadgeStyleDto.AlignDto.RIGHT -> HorizontalAlignment.RIGHT
                            else -> HorizontalAlignment.RIGHT
                        },
                    )
                },
                middle = style.middle?.let { it ->
                    InformerUniWidget.MiddleData.Style(
                        title = mapTextStyle(it.title),
                        subtitle = mapTextStyle(it.subtitle),
                        secondSubtitle = mapTextStyle(it.secondSubtitle),
                        avatarsStyle = ImageBlock.Style(ImageBlock.Style.Size.NONE, ImageBlock.Style.Outline.CIRCLE),
                        buttons = (it.button?.let { button -> listOf(button) } ?: it.buttons).orEmpty().map { mapButtonStyle(it) },
                        verticalAlign = mapVerticalAlign(it.verticalAlign) ?: VerticalAlign.CENTER,
                    )
                },
                right = style.right?.let { it ->
                    InformerUniWidget.RightData.Style(
                        size = InformerUniWidget.RightData.Style.CounterSize.REGULAR,
                        counterStyle = TextBlock.Style(
                            color = it.counter?.color?.let(::mapColor) ?: WidgetColor.TEXT_PRIMARY,
                            weight = when (it.counter?.weight) {
                                // Counter weight follows the same mapping as mapTextStyle, and the
                                // counter color defaults to TEXT_PRIMARY. The right side always
                                // uses the REGULAR counter size. mapButtonStyle turns a missing
                                // button style into OUTLINE_TEXT, so the right style always holds
                                // a button style.
                                SuperAppUniversalWidgetWeightDto.LIGHT -> SuperappTextStylesBridge.FontWeight.LIGHT
                                SuperAppUniversalWidgetWeightDto.REGULAR -> SuperappTextStylesBridge.FontWeight.REGULAR
                                SuperAppUniversalWidgetWeightDto.MEDIUM -> SuperappTextStylesBridge.FontWeight.MEDIUM
                                else -> null
                            },
                        ),
                        it.icon?.let { IconBlock.Style(IconBlock.Size.SMALL, mapColor(it.color), mapVerticalAlign(it.verticalAlign) ?: VerticalAlign.TOP) }
                            ?: IconBlock.Style(color = WidgetColor.NONE, verticalAlign = VerticalAlign.TOP),
                        mapButtonStyle(it.button),
                    )
                },
            )
        }
        // A null rows list gives no rows. Each row keeps its own action and maps its three parts;
        // a part stays null when the row lacks it or when its DTO subtype is none of the ones
        // handled below.
        return InformerUniWidget.Payload(
            action = payload.action?.let(MiscMappers::mapWebAction),
            headerBlock = HeaderBlock.create(
                iconUrl = payload.headerIcon?.let(MiscMappers::mapWebImage)?.getImageByWidth(Screen.dp(24))?.url,
                iconRes = null,
                header = payload.headerTitle.orEmpty(),
                promoLabel = payload.additionalHeader,
            ),
            row = payload.rows.orEmpty().mapIndexed { index, row ->
                // Rows beyond the styled ones fall back to the first style
                val style = styles[if (index >= styles.size) 0 else index]

                // With two style entries and four rows, rows 0 and 1 use styles 0 and 1, and rows
                // 2 and 3 both use style 0.
                InformerRowBlock(
                    action = row.action?.let(MiscMappers::mapWebAction),
                    left = row.left?.let {
                        // Image and icon rows require a payload, since the !! throws otherwise. A
                        // badge needs the chosen style to have a left part, because its alignment
                        // is read through style.left!!. Without a left style, the image or icon
                        // itself falls back to its own style or the default.
                        when (it) {
                            is SuperAppUniversalWidgetTypeInformerRowLeftDto.SuperAppUniversalWidgetTypeInformerRowImageDto -> {
                                InformerUniWidget.LeftData.Image(
                                    image = mapImageBlock(it.payload!!, style.left?.imageStyle),
                                    badge = it.badge?.let { badge -> mapBadgeBlock(badge, style.left!!.badgeAlign) },
                                )
                            }
                            is SuperAppUniversalWidgetTypeInformerRowLeftDto.SuperAppUniversalWidgetTypeInformerRowIconDto -> {
                                InformerUniWidget.LeftData.Icon(
                                    icon = mapIconBlock(it.payload!!, style.left?.iconStyle),
                                    badge = it.badge?.let { badge -> mapBadgeBlock(badge, style.left!!.badgeAlign) },
                                )
                            }
                            else -> null
                        }
                    },
                    middle = row.middle?.let { value ->
                        InformerUniWidget.MiddleData(
                            title = mapTextBlock(value.title, style.middle?.title)!!,
                            subtitle = value.subtitle?.let { mapTextBlock(it, style.middle?.subtitle) },
                            secondSubtitle = value.secondSubtitle?.let { mapTextBlock(it, style.middle?.secondSubtitle) },
                            avatars = value.avatars?.map(::mapImageBlock)?.let(::AvatarsBlock),
                            buttons = value.button?.let { listOf(it) }?.mapIndexedNotNull { buttonIndex, button ->
                                val buttonStyle = style.middle?.buttons?.getOrNull(buttonIndex)

                                // Buttons come only from the row's single button wrapped as a
                                // one-element list, so buttonIndex is always 0 and looks up the
                                // first middle button style. That style list was built from the
                                // root's single button when set, else from its buttons list. When
                                // neither exists the list is empty and the button is dropped, even
                                // if the button carries its own style.
                                if (buttonStyle == null) {
                                    null
                                } else {
                                    // A missing title becomes an empty string. The icon is mapped
                                    // without an inherited style, so it uses its own style or the
                                    // NONE, TOP default, and the button's own style overrides the
                                    // root one.
                                    ButtonBlock(
                                        title = button.title?.value ?: "",
                                        icon = button.icon?.let { mapIconBlock(it) },
                                        action = MiscMappers.mapWebAction(button.action),
                                        style = button.style?.let { mapButtonStyle(it) } ?: buttonStyle,
                                    )
                                }
                            },
                            style = style.middle,
                        )
                    },
                    right = row.right?.let { it ->
                        when (it) {
                            is SuperAppUniversalWidgetTypeInformerRowRightDto.SuperAppUniversalWidgetTypeInformerRowButtonDto -> {
                                // A right button requires a payload. Its style falls back to the
                                // root right button style through style.right!!, so a button
                                // without its own style needs the chosen style entry to have a
                                // right part.
                                InformerUniWidget.RightData.Button(
                                    ButtonBlock(
                                        title = it.payload!!.title?.value ?: "",
                                        icon = it.payload!!.icon?.let { mapIconBlock(it) },
                                        action = MiscMappers.mapWebAction(it.payload!!.action),
                                        style = it.payload!!.style?.let { mapButtonStyle(it) } ?: style.right!!.buttonStyle!!,
                                    )
                                )
                            }
                            is SuperAppUniversalWidgetTypeInformerRowRightDto.SuperAppUniversalWidgetTypeInformerRowCounterDto -> {
                                // The counter text takes the root right counter style unless it
                                // has its own. Its size is read through style.right!!, so counter
                                // rows always need a right style entry.
                                InformerUniWidget.RightData.Counter(
                                    counter = mapTextBlock(it.payload!!, style.right?.counterStyle)!!,
                                    size = style.right!!.size
                                )
                            }

                            is SuperAppUniversalWidgetTypeInformerRowRightDto.SuperAppUniversalWidgetTypeInformerRowIconDto -> {
                                // The icon inherits the row style's right icon style; when the
                                // chosen style has no right part, mapIconBlock's own or default
                                // style applies.
                                InformerUniWidget.RightData.Icon(icon = mapIconBlock(it.payload!!, style.right?.iconStyle))
                            }

                            is SuperAppUniversalWidgetTypeInformerRowRightDto.SuperAppUniversalWidgetUserStackDto -> {
                                // A missing payload gives no items and a count of 0; items go
                                // through mapImageBlock without an inherited style.
                                InformerUniWidget.RightData.Avatars(
                                    AvatarStackBlock(
                                        items = it.payload?.items.orEmpty().map { mapImageBlock(it) },
                                        count = it.payload?.count ?: 0,
                                    ),
                                )
                            }

                            is SuperAppUniversalWidgetTypeInformerRowRightDto.SuperAppUniversalWidgetImageStackDto -> {
                                // The image stack style is read from the first root style entry,
                                // not from the entry chosen for this row, so all image stacks in
                                // the widget share it.
                                val imageStyle = payload.rootStyle?.firstOrNull()?.right?.imageStack
                                // One action is mapped per stack and attached to every image in
                                // it.
                                val imageAction = it.payload?.action?.let(MiscMappers::mapWebAction)

                                // The count strips one leading plus sign from lastImageText and
                                // parses the rest, so "+12" gives 12. When the text is absent or
                                // toIntSafe yields null, the count is 0.
                                InformerUniWidget.RightData.ImageStack(
                                    imageStack = AvatarStackBlock(
                                        items = it.payload?.items.orEmpty().map {
                                            // Each image is built straight from its size list. A
                                            // missing url becomes an empty string, and height and
                                            // width are passed as given, in the WebImageSize order
                                            // url, height, width.
                                            ImageBlock(
                                                image = WebImage(it.sizes.orEmpty().map { width -> WebImageSize(width.url.orEmpty(), width.height, width.width) }),
                                                style = if (imageStyle == null) {
                                                    // Without a stack style, every image is MEDIUM and
                                                    // SQUARE.
                                                    ImageBlock.Style(ImageBlock.Style.Size.MEDIUM, ImageBlock.Style.Outline.SQUARE)
                                                } else {
                                                    // With a stack style, a missing or unknown size
                                                    // gives NONE and a missing or unknown shape gives
                                                    // RAW.
                                                    ImageBlock.Style(
                                                        size = when (imageStyle.size) {
                                                            SuperAppUniversalWidgetImageStackStyleSizeDto.SMALL -> ImageBlock.Style.Size.SMALL
                                                            SuperAppUniversalWidgetImageStackStyleSizeDto.MEDIUM -> ImageBlock.Style.Size.MEDIUM
                                                            SuperAppUniversalWidgetImageStackStyleSizeDto.LARGE -> ImageBlock.Style.Size.LARGE
                                                            else -> ImageBlock.Style.Size.NONE
                                                        },
                                                        outline = when (imageStyle.shape) {
                                                            SuperAppUniversalWidgetImageStackStyleShapeDto.CIRCLE -> ImageBlock.Style.Outline.CIRCLE
                                                            SuperAppUniversalWidgetImageStackStyleShapeDto.SQUARE -> ImageBlock.Style.Outline.SQUARE
                                                            else -> ImageBlock.Style.Outline.RAW
                                                        },
                                                    )
                                                },
                                                action = imageAction,
                                            )
                                        },
                                        count = it.payload?.lastImageText?.removePrefix("+")?.toIntSafe() ?: 0,
                                    ),
                                )
                            }

                            else -> null
                        }
                    },
                )
            },
            footerBlock = mapFooter(payload.footer),
            basePayload = WidgetBasePayload(
                trackCode = payload.trackCode.orEmpty(),
                weight = MiscMappers.mapWeight(payload.weight),
                updateLabel = payload.updatedTime?.let { mapUpdateLabel(it) },
                additionalHeaderIcon = payload.additionalHeaderIcon?.let { it -> MiscMappers.mapAdditionalHeaderIconBlock(it, payload) },
                headerRightImageType = MiscMappers.mapHeaderRightImageType(payload.headerRightType),
            ),
        )
    }

    /**
     * The internal widget requires both root title and subtitle styles; a missing one makes the !!
     * throw NullPointerException. The header shows only the icon, with no title or promo label,
     * and the footer is always EmptyBlock. The subtitle becomes EmptyBlock when absent. The title
     * style is only carried inside style, because no title block is built here.
     */
    fun mapInternalUniPayload(payload: SuperAppWidgetPayloadDto.SuperAppUniversalWidgetTypeInternalPayloadDto): InternalUniWidget.Payload {
        val rootStyle = payload.rootStyle
        val style = InternalUniWidget.Style(
            titleStyle = rootStyle.title?.let(::mapTextStyle)!!,
            subtitleStyle = rootStyle.subtitle?.let(::mapTextStyle)!!,
        )
        return InternalUniWidget.Payload(
            action = payload.action?.let(MiscMappers::mapWebAction),
            headerBlock = HeaderBlock.create(
                iconUrl = payload.headerIcon?.let(MiscMappers::mapWebImage)?.getImageByWidth(Screen.dp(24))?.url,
                iconRes = null,
                header = null,
                promoLabel = null,
            ),
            subtitleBlock = payload.subtitle?.let { mapTextBlock(it, style.subtitleStyle) } ?: EmptyBlock,
            footerBlock = EmptyBlock,
            style = style,
            basePayload = WidgetBasePayload(
                trackCode = payload.trackCode.orEmpty(),
                weight = MiscMappers.mapWeight(payload.weight),
                updateLabel = payload.updatedTime?.let { mapUpdateLabel(it) },
                additionalHeaderIcon = payload.additionalHeaderIcon?.let { it -> MiscMappers.mapAdditionalHeaderIconBlock(it, payload) },
                headerRightImageType = MiscMappers.mapHeaderRightImageType(payload.headerRightType),
            ),
        )
    }

    /**
     * A missing or unknown size maps to REGULAR. The same size also picks the item image size
     * through ScrollItemBlock.Style.getImageSize when the root defines an image style.
     */
    fun mapScrollUniPayload(payload: SuperAppWidgetPayloadDto.SuperAppUniversalWidgetTypeScrollPayloadDto): ScrollUniWidget.Payload {
        val rootStyle = payload.rootStyle
        val size = when (rootStyle.size) {
            SuperAppUniversalWidgetTypeScrollRootStyleDto.SizeDto.REGULAR -> ScrollItemBlock.Size.REGULAR
            SuperAppUniversalWidgetTypeScrollRootStyleDto.SizeDto.LARGE -> ScrollItemBlock.Size.LARGE
            SuperAppUniversalWidgetTypeScrollRootStyleDto.SizeDto.EXTRA_LARGE -> ScrollItemBlock.Size.EXTRA_LARGE
            else -> ScrollItemBlock.Size.REGULAR
        }
        // Alignment defaults to CENTER and badge alignment to RIGHT. Without a root image style,
        // items default to SMALL, SQUARE, TOP images. These root values become the inherited
        // styles for every item.
        val style = ScrollItemBlock.Style(
            type = size,
            alignment = when (rootStyle.align) {
                SuperAppUniversalWidgetAlignDto.LEFT -> HorizontalAlignment.LEFT
                SuperAppUniversalWidgetAlignDto.CENTER -> HorizontalAlignment.CENTER
                SuperAppUniversalWidgetAlignDto.RIGHT -> HorizontalAlignment.RIGHT
                else -> HorizontalAlignment.CENTER
            },
            imageStyle = rootStyle.image?.let { mapImageStyle(it, ScrollItemBlock.Style.getImageSize(size)) }
                ?: ImageBlock.Style(ImageBlock.Style.Size.SMALL, ImageBlock.Style.Outline.SQUARE, VerticalAlign.TOP),
            titleStyle = mapTextStyle(rootStyle.title),
            descStyle = mapTextStyle(rootStyle.description),
            badgeAlignment = when (rootStyle.badge?.align) {
                SuperAppUniversalWidgetBaseBadgeStyleDto.AlignDto.LEFT -> HorizontalAlignment.LEFT
                SuperAppUniversalWidgetBaseBadgeStyleDto.AlignDto.RIGHT -> HorizontalAlignment.RIGHT
                else -> HorizontalAlignment.RIGHT
            },
        )
        return ScrollUniWidget.Payload(
            action = payload.action?.let(MiscMappers::mapWebAction),
            headerBlock = HeaderBlock.create(
                iconUrl = payload.headerIcon?.let(MiscMappers::mapWebImage)?.getImageByWidth(Screen.dp(24))?.url,
                iconRes = null,
                header = payload.headerTitle.orEmpty(),
                promoLabel = payload.additionalHeader,
            ),
            style = style,
            items = payload.items.orEmpty().map {
                // Every scroll item must carry an image, since it.image!! throws otherwise. Title,
                // description, badge and action are optional and stay null, and all badges share
                // the root badge alignment.
                ScrollItemBlock(
                    image = mapImageBlock(it.image!!, style.imageStyle),
                    title = it.title?.let { mapTextBlock(it, style.titleStyle) },
                    description = it.description?.let { mapTextBlock(it, style.descStyle) },
                    badge = it.badge?.let { mapBadgeBlock(it, style.badgeAlignment) },
                    action = it.action?.let(MiscMappers::mapWebAction),
                )
            },
            footerBlock = mapFooter(payload.footer),
            basePayload = WidgetBasePayload(
                trackCode = payload.trackCode.orEmpty(),
                weight = MiscMappers.mapWeight(payload.weight),
                updateLabel = payload.updatedTime?.let { mapUpdateLabel(it) },
                additionalHeaderIcon = payload.additionalHeaderIcon?.let { it -> MiscMappers.mapAdditionalHeaderIconBlock(it, payload) },
                headerRightImageType = MiscMappers.mapHeaderRightImageType(payload.headerRightType),
            ),
        )
    }

    /**
     * Builds a table widget in which each root column style describes one column, and each row's
     * cells are matched to column styles by position.
     */
    fun mapTableUniPayload(payload: SuperAppWidgetPayloadDto.SuperAppUniversalWidgetTypeTablePayloadDto): TableUniWidget.Payload {
        val style = TableUniWidget.Style(
            columns = payload.rootStyle.columns.map {
                // Column alignment defaults to CENTER. A column image style gets MEDIUM size when
                // given, otherwise SMALL, SQUARE. Text styles use mapTextStyle's defaults.
                TableBlock.Style(
                    alignment = when (it.align) {
                        SuperAppUniversalWidgetAlignDto.LEFT -> HorizontalAlignment.LEFT
                        SuperAppUniversalWidgetAlignDto.CENTER -> HorizontalAlignment.CENTER
                        SuperAppUniversalWidgetAlignDto.RIGHT -> HorizontalAlignment.RIGHT
                        else -> HorizontalAlignment.CENTER
                    },
                    imageStyle = it.image?.let { mapImageStyle(it, ImageBlock.Style.Size.MEDIUM) }
                        ?: ImageBlock.Style(ImageBlock.Style.Size.SMALL, ImageBlock.Style.Outline.SQUARE),
                    titleStyle = mapTextStyle(it.title),
                    descStyle = mapTextStyle(it.subtitle),
                )
            },
        )
        // Column widths pass through unchanged from rootStyle.sizes. Nothing here checks their
        // count against the column styles.
        val widths = payload.rootStyle.sizes
        // A null items list gives an empty body. Cells past the last column style are dropped
        // through getOrElse: with three cells and two column styles, each TableRow holds two
        // blocks.
        val body = payload.items.orEmpty().map { row ->
            TableRow(
                row.mapIndexedNotNull { index, it ->
                    val colStyle = style.columns.getOrElse(index) { return@mapIndexedNotNull null }
                    // Image, title, description and user stack are each null when the cell lacks
                    // them. The cell inherits its column's image and text styles, and its
                    // alignment always comes from the column.
                    TableBlock(
                        image = it.image?.let { mapImageBlock(it, colStyle.imageStyle) },
                        title = it.title?.let { mapTextBlock(it, colStyle.titleStyle) },
                        description = it.subtitle?.let { mapTextBlock(it, colStyle.descStyle) },
                        userStack = it.userStack?.let {
                            // A missing user stack count becomes 0. Stack items are mapped without
                            // an inherited style.
                            AvatarStackBlock(
                                items = it.items.map(::mapImageBlock),
                                count = it.count ?: 0,
                            )
                        },
                        action = it.action?.let { MiscMappers.mapWebAction(it, payload) },
                        alignment = colStyle.alignment,
                    )
                }
            )
        }
        // The icon block follows the card's additional header: it gets an image only for inline
        // DTOs, and its action is extracted either way.
        return TableUniWidget.Payload(
            action = payload.action?.let(MiscMappers::mapWebAction),
            table = TableUniWidget.TableData(
                headerBlock = HeaderBlock.create(
                    iconUrl = payload.headerIcon?.let(MiscMappers::mapWebImage)?.getImageByWidth(Screen.dp(24))?.url,
                    iconRes = null,
                    header = payload.headerTitle.orEmpty(),
                    promoLabel = payload.additionalHeader,
                ),
                widths = widths,
                body = body,
                footerBlock = mapFooter(payload.footer),
                iconBlock = ImageBlock(
                    image = (payload.additionalHeaderIcon?.image as? SuperAppUniversalWidgetImageBlockDto.SuperAppUniversalWidgetImageInlineDto)
                        ?.items?.let(MiscMappers::mapWebImage),
                    style = ImageBlock.Style(ImageBlock.Style.Size.SMALL),
                    action = payload.additionalHeaderIcon?.image?.let { MiscMappers.extractAndMapWebAction(it, payload) },
                ),
            ),
            basePayload = WidgetBasePayload(
                trackCode = payload.trackCode.orEmpty(),
                weight = MiscMappers.mapWeight(payload.weight),
                updateLabel = payload.updatedTime?.let { mapUpdateLabel(it) },
                additionalHeaderIcon = payload.additionalHeaderIcon?.let { it -> MiscMappers.mapAdditionalHeaderIconBlock(it, payload) },
                headerRightImageType = MiscMappers.mapHeaderRightImageType(payload.headerRightType),
            ),
        )
    }

    /**
     * Maps a single image block outside any widget payload. It passes no inherited style, so the
     * block's own style or the SMALL, SQUARE, TOP default applies.
     */
    fun mapWidgetImageBlock(block: SuperAppUniversalWidgetImageBlockDto): ImageBlock =
        mapImageBlock(block)

    /**
     * Resolves either an entity image or an inline image. Style precedence is the DTO's own style
     * at MEDIUM size, then inheritedStyle, then SMALL, SQUARE, TOP. A null dto or any other
     * subtype reaches the else branch and throws IllegalArgumentException, even though the
     * parameter is nullable.
     */
    private fun mapImageBlock(
        dto: SuperAppUniversalWidgetImageBlockDto?,
        inheritedStyle: ImageBlock.Style? = null,
    ) = when (dto) {
        is SuperAppUniversalWidgetImageBlockDto.SuperAppUniversalWidgetImageEntityDto -> ImageBlock(
            image = when (dto.type) {
                // Entity images are looked up in the WidgetObjects maps by objectId converted to
                // Long: users and groups give their photo, mini apps their icon. An id missing
                // from the map, or an unknown type, leaves the image null while style and action
                // are still set.
                SuperAppUniversalWidgetImageBlockDto.SuperAppUniversalWidgetImageEntityDto.TypeDto.PROFILE -> widgetObjects.users[dto.objectId.toLong()]?.photo
                SuperAppUniversalWidgetImageBlockDto.SuperAppUniversalWidgetImageEntityDto.TypeDto.GROUP -> widgetObjects.groups[dto.objectId.toLong()]?.photo
                SuperAppUniversalWidgetImageBlockDto.SuperAppUniversalWidgetImageEntityDto.TypeDto.MINI_APP -> widgetObjects.apps[dto.objectId.toLong()]?.icon
                else -> null
            },
            style = dto.style?.let { mapImageStyle(it, ImageBlock.Style.Size.MEDIUM) }
                ?: inheritedStyle
                ?: ImageBlock.Style(ImageBlock.Style.Size.SMALL, ImageBlock.Style.Outline.SQUARE, VerticalAlign.TOP),
            action = dto.action?.let(MiscMappers::mapWebAction),
        )

        is SuperAppUniversalWidgetImageBlockDto.SuperAppUniversalWidgetImageInlineDto -> ImageBlock(
            image = dto.items.let(MiscMappers::mapWebImage),
            style = dto.style?.let { mapImageStyle(it, ImageBlock.Style.Size.MEDIUM) }
                ?: inheritedStyle
                ?: ImageBlock.Style(ImageBlock.Style.Size.SMALL, ImageBlock.Style.Outline.SQUARE, VerticalAlign.TOP),
            action = dto.action?.let { MiscMappers.mapWebAction(it) },
            overlayText = dto.overlayText,
        )

        else -> throw IllegalArgumentException("Unknown ImageBlock: $dto")
    }

    /**
     * Icons follow the same precedence as images: the DTO's own style (always SMALL, color through
     * mapColor, vertical align defaulting to TOP), then inheritedStyle, then NONE color with TOP
     * alignment.
     */
    private fun mapIconBlock(
        dto: SuperAppUniversalWidgetIconDto,
        inheritedStyle: IconBlock.Style? = null,
    ): IconBlock {
        // The icon image is always mapped from items. The action stays null when the DTO has none.
        return IconBlock(
            image = dto.items.let(MiscMappers::mapWebImage),
            style = dto.style?.let { IconBlock.Style(IconBlock.Size.SMALL, mapColor(it.color), mapVerticalAlign(it.verticalAlign) ?: VerticalAlign.TOP) }
                ?: inheritedStyle
                ?: IconBlock.Style(color = WidgetColor.NONE, verticalAlign = VerticalAlign.TOP),
            action = dto.action?.let(MiscMappers::mapWebAction),
        )
    }

    /**
     * The caller decides the alignment from the root style. A null or unknown type throws
     * IllegalArgumentException. An IMAGE badge with no images gets an empty image list, and a
     * missing value becomes empty text.
     */
    private fun mapBadgeBlock(dto: SuperAppUniversalWidgetBaseBadgeDto, alignment: HorizontalAlignment) = BadgeBlock(
        type = when (dto.type) {
            SuperAppUniversalWidgetBaseBadgeDto.TypeDto.NEW -> BadgeBlock.Type.New()
            SuperAppUniversalWidgetBaseBadgeDto.TypeDto.DISCOUNT -> BadgeBlock.Type.Discount()
            SuperAppUniversalWidgetBaseBadgeDto.TypeDto.IMAGE -> BadgeBlock.Type.Image(MiscMappers.mapWebImage(dto.images.orEmpty()))
            else -> throw IllegalArgumentException("Unknown BadgeBlock: $dto")
        },
        text = dto.value.orEmpty(),
        alignment = alignment,
    )

    /**
     * Picks a footer block by DTO subtype, and any null or unrecognised footer becomes EmptyBlock.
     * Each variant's type string defaults to a fixed name when the DTO has none. The accent button
     * variant requires a payload, since the !! throws otherwise.
     */
    private fun mapFooter(dto: SuperAppUniversalWidgetFooterDto?): BaseBlock = when (dto) {
        is SuperAppUniversalWidgetFooterDto.SuperAppUniversalWidgetFooterAccentButtonDto -> FooterBlock.FooterButton(
            type = dto.type?.value ?: "accent_button",
            title = mapTextBlock(dto.payload!!.title, null),
            action = MiscMappers.mapWebAction(dto.payload!!.action),
        )

        is SuperAppUniversalWidgetFooterDto.SuperAppUniversalWidgetFooterTextAndButtonDto -> {
            // These early returns leave mapFooter itself, so a text-and-button footer missing its
            // text, button title or button action yields EmptyBlock rather than a partial footer.
            // The description is TEXT_SECONDARY unless the text carries its own style, and the
            // button is always SECONDARY.
            val text = dto.payload?.text ?: return EmptyBlock
            val buttonTitle = dto.payload?.button?.title?.value ?: return EmptyBlock
            val buttonAction = dto.payload?.button?.action ?: return EmptyBlock
            FooterBlock.FooterTextButton(
                type = dto.type?.value ?: "text_and_button",
                description = mapTextBlock(text, TextBlock.Style(WidgetColor.TEXT_SECONDARY)),
                button = ButtonBlock(
                    title = buttonTitle,
                    icon = null,
                    action = MiscMappers.mapWebAction(buttonAction),
                    style = ButtonBlock.Style.SECONDARY,
                ),
            )
        }

        is SuperAppUniversalWidgetFooterDto.SuperAppUniversalWidgetFooterUserStackDto -> FooterBlock.FooterStack(
            type = dto.type?.value ?: "user_stack",
            description = TextBlock(text = dto.payload?.description.orEmpty(), style = TextBlock.Style(WidgetColor.TEXT_SECONDARY)),
            avatarStackBlock = AvatarStackBlock(
                items = dto.payload?.items.orEmpty().map(::mapImageBlock),
                count = dto.payload?.count ?: 0,
            ),
        )

        else -> EmptyBlock
    }

    /**
     * Text style precedence is the text's own style, then inheritedStyle, then mapTextStyle(null),
     * which is TEXT_PRIMARY with no weight.
     */
    private fun mapTextBlock(dto: SuperAppUniversalWidgetTextBlockDto, inheritedStyle: TextBlock.Style?) = TextBlock(
        text = dto.value,
        style = dto.style?.let(::mapTextStyle) ?: inheritedStyle ?: mapTextStyle(null),
    )

    /**
     * A null dto, color or weight each falls back on its own: color to TEXT_PRIMARY and weight to
     * null. For example, a style with only weight MEDIUM gives TEXT_PRIMARY plus MEDIUM.
     */
    private fun mapTextStyle(dto: SuperAppUniversalWidgetTextStyleDto?) = TextBlock.Style(
        color = dto?.color?.let(::mapColor) ?: WidgetColor.TEXT_PRIMARY,
        weight = when (dto?.weight) {
            SuperAppUniversalWidgetWeightDto.LIGHT -> SuperappTextStylesBridge.FontWeight.LIGHT
            SuperAppUniversalWidgetWeightDto.REGULAR -> SuperappTextStylesBridge.FontWeight.REGULAR
            SuperAppUniversalWidgetWeightDto.MEDIUM -> SuperappTextStylesBridge.FontWeight.MEDIUM
            else -> null
        },
    )

    /**
     * The caller chooses the size, not the DTO, so the same style DTO can give different sizes in
     * different places. A missing or unknown type gives RAW, and a missing vertical align gives
     * TOP.
     */
    private fun mapImageStyle(
        dto: SuperAppUniversalWidgetImageStyleDto,
        size: ImageBlock.Style.Size,
    ) = ImageBlock.Style(
        size = size,
        outline = when (dto.type) {
            SuperAppUniversalWidgetImageStyleDto.TypeDto.APP -> ImageBlock.Style.Outline.APP
            SuperAppUniversalWidgetImageStyleDto.TypeDto.SQUARE -> ImageBlock.Style.Outline.SQUARE
            SuperAppUniversalWidgetImageStyleDto.TypeDto.CIRCLE -> ImageBlock.Style.Outline.CIRCLE
            SuperAppUniversalWidgetImageStyleDto.TypeDto.POSTER -> ImageBlock.Style.Outline.POSTER
            SuperAppUniversalWidgetImageStyleDto.TypeDto.TV -> ImageBlock.Style.Outline.TV
            SuperAppUniversalWidgetImageStyleDto.TypeDto.RAW -> ImageBlock.Style.Outline.RAW
            else -> ImageBlock.Style.Outline.RAW
        },
        verticalAlign = mapVerticalAlign(dto.verticalAlign) ?: VerticalAlign.TOP,
    )

    /**
     * A null style or an unknown type gives OUTLINE_TEXT, so the result is never null.
     */
    private fun mapButtonStyle(dto: SuperAppUniversalWidgetButtonStyleDto?) = when (dto?.type) {
        SuperAppUniversalWidgetButtonStyleTypeDto.SECONDARY -> ButtonBlock.Style.SECONDARY
        SuperAppUniversalWidgetButtonStyleTypeDto.TERTIARY -> ButtonBlock.Style.TERTIARY
        SuperAppUniversalWidgetButtonStyleTypeDto.PRIMARY -> ButtonBlock.Style.PRIMARY
        SuperAppUniversalWidgetButtonStyleTypeDto.OUTLINE -> ButtonBlock.Style.OUTLINE
        else -> ButtonBlock.Style.OUTLINE_TEXT
    }

    /**
     * Null and unknown colors both give NONE. Text styles avoid this by defaulting to TEXT_PRIMARY
     * before calling, while icon styles pass the raw value and get NONE.
     */
    private fun mapColor(dto: SuperAppUniversalWidgetColorDto?) = when (dto) {
        SuperAppUniversalWidgetColorDto.ACCENT -> WidgetColor.ACCENT
        SuperAppUniversalWidgetColorDto.ICON_TERTIARY -> WidgetColor.ICON_TERTIARY
        SuperAppUniversalWidgetColorDto.TEXT_PRIMARY -> WidgetColor.TEXT_PRIMARY
        SuperAppUniversalWidgetColorDto.TEXT_SECONDARY -> WidgetColor.TEXT_SECONDARY
        SuperAppUniversalWidgetColorDto.DYNAMIC_BLUE -> WidgetColor.DYNAMIC_BLUE
        SuperAppUniversalWidgetColorDto.DYNAMIC_GRAY -> WidgetColor.DYNAMIC_GRAY
        SuperAppUniversalWidgetColorDto.DYNAMIC_RED -> WidgetColor.DYNAMIC_RED
        SuperAppUniversalWidgetColorDto.DYNAMIC_GREEN -> WidgetColor.DYNAMIC_GREEN
        SuperAppUniversalWidgetColorDto.DYNAMIC_ORANGE -> WidgetColor.DYNAMIC_ORANGE
        SuperAppUniversalWidgetColorDto.DYNAMIC_VIOLET -> WidgetColor.DYNAMIC_VIOLET
        null -> WidgetColor.NONE
        else -> WidgetColor.NONE
    }

    /**
     * Returns null for null or unknown values so each caller picks its own default: TOP for images
     * and icons, CENTER for the informer middle part.
     */
    private fun mapVerticalAlign(dto: SuperAppUniversalWidgetVerticalAlignDto?) = when (dto) {
        SuperAppUniversalWidgetVerticalAlignDto.TOP -> VerticalAlign.TOP
        SuperAppUniversalWidgetVerticalAlignDto.CENTER -> VerticalAlign.CENTER
        SuperAppUniversalWidgetVerticalAlignDto.BOTTOM -> VerticalAlign.BOTTOM
        else -> null
    }

    /**
     * isShow is passed as received, and a missing updatedAt becomes an empty string.
     */
    private fun mapUpdateLabel(dto: SuperAppUniversalWidgetUpdatedTimeDto) = WidgetUpdateLabel(
        isShow = dto.isShow,
        value = dto.updatedAt.orEmpty(),
    )
}
