/*
 * Converts generated VK API DTOs for super-app widgets, showcase items, users and images into the
 * app's own UI and domain models. Image blocks arrive as a polymorphic DTO, and most helpers
 * branch on its entity and inline subtypes, pulling out action, style, sub-icon or pictures, and
 * return null for any other subtype. Actions are always finished by WebActionMapper;
 * onboarding-panel actions are first rebuilt as universal widget action DTOs so the same mapper
 * handles them. No state is kept, so the functions can be called independently and in any order.
 */
package com.vk.superapp.ui.requests

import com.vk.api.generated.base.dto.BaseImageDto
import com.vk.api.generated.base.dto.BaseSexDto
import com.vk.api.generated.superApp.dto.SuperAppItemDto
import com.vk.api.generated.superApp.dto.SuperAppUniversalWidgetActionDto
import com.vk.api.generated.superApp.dto.SuperAppUniversalWidgetAdditionalHeaderIconDto
import com.vk.api.generated.superApp.dto.SuperAppUniversalWidgetHeaderRightTypeDto
import com.vk.api.generated.superApp.dto.SuperAppUniversalWidgetImageBlockDto
import com.vk.api.generated.superApp.dto.SuperAppUniversalWidgetImageItemDto
import com.vk.api.generated.superApp.dto.SuperAppUniversalWidgetImageStyleDto
import com.vk.api.generated.superApp.dto.SuperAppUniversalWidgetImageSubIconDto
import com.vk.api.generated.superApp.dto.SuperAppWidgetOnboardingPanelActionDto
import com.vk.api.generated.superAppShowcase.dto.SuperAppShowcaseConfigurationDto
import com.vk.api.generated.superAppShowcase.dto.SuperAppShowcaseItemDto
import com.vk.api.generated.users.dto.UsersUserFullDto
import com.vk.superapp.api.contract.mappers.WebActionMapper
import com.vk.superapp.api.dto.app.WebImage
import com.vk.superapp.api.dto.app.WebImageSize
import com.vk.superapp.api.dto.configurations.ShowcaseConfiguration
import com.vk.superapp.api.dto.configurations.ShowcaseConfigurationExtra
import com.vk.superapp.api.dto.configurations.ShowcaseConfigurationMenu
import com.vk.superapp.api.dto.configurations.ShowcaseConfigurationSettings
import com.vk.superapp.api.dto.menu.QueueSettings
import com.vk.superapp.api.dto.menu.WidgetIds
import com.vk.superapp.api.dto.menu.WidgetSettings
import com.vk.superapp.api.dto.user.WebUserShortInfo
import com.vk.superapp.api.dto.widgets.actions.WebAction
import com.vk.superapp.ui.uniwidgets.WidgetObjects
import com.vk.superapp.ui.widgets.AdditionalHeaderIconBlock
import com.vk.superapp.ui.widgets.HeaderRightImageType
import com.vk.superapp.ui.widgets.SuperAppWidgetSize
import com.vk.superapp.ui.widgets.subscribe_tile.SubIcon
import com.vk.superapp.ui.widgets.tile.TileImageSubIcon
import com.vk.superapp.ui.widgets.tile.TileImageSubIconType
import com.vk.superapp.ui.widgets.tile.TileStyle
import com.vk.superapp.ui.widgets.tile.TileType

/**
 * Stateless mapping functions, several overloaded by input type, such as mapWidgetIds,
 * mapWidgetSettings and mapQueueSettings, whose defaults differ between widget items and showcase
 * items.
 */
object MiscMappers {

    /**
     * Delegates to [WebActionMapper.mapWebAction].
     */
    fun mapWebAction(
        action: SuperAppUniversalWidgetActionDto,
        generatedPayload: Any? = null,
    ): WebAction = WebActionMapper.mapWebAction(action, generatedPayload)

    /**
     * Returns the action of an entity or inline image block, mapped with the given payload; a
     * block without an action, or of any other subtype, yields null rather than a default action.
     */
    fun extractAndMapWebAction(
        block: SuperAppUniversalWidgetImageBlockDto,
        payload: Any?,
    ): WebAction? = when (block) {
        is SuperAppUniversalWidgetImageBlockDto.SuperAppUniversalWidgetImageEntityDto -> {
            block.action?.let { mapWebAction(it, payload) }
        }
        is SuperAppUniversalWidgetImageBlockDto.SuperAppUniversalWidgetImageInlineDto -> {
            block.action?.let { mapWebAction(it, payload) }
        }
        else -> null
    }

    /**
     * A null type or any constant other than MORE and CHEVRON falls to NONE, so callers always get
     * a non-null value.
     */
    fun mapHeaderRightImageType(type: SuperAppUniversalWidgetHeaderRightTypeDto?): HeaderRightImageType {
        return when (type) {
            SuperAppUniversalWidgetHeaderRightTypeDto.MORE -> HeaderRightImageType.MORE
            SuperAppUniversalWidgetHeaderRightTypeDto.CHEVRON -> HeaderRightImageType.CHEVRON
            else -> HeaderRightImageType.NONE
        }
    }

    /**
     * Only inline image blocks produce a header icon, because only they carry their own image
     * items here; an entity image returns null, so callers must treat the icon as optional.
     */
    fun mapAdditionalHeaderIconBlock(
        icon: SuperAppUniversalWidgetAdditionalHeaderIconDto,
        payload: Any,
    ): AdditionalHeaderIconBlock? {
        val imageBlock = icon.image
        return if (imageBlock is SuperAppUniversalWidgetImageBlockDto.SuperAppUniversalWidgetImageInlineDto) {
            AdditionalHeaderIconBlock(
                originalImage = mapWebImage(imageBlock.items),
                action = imageBlock.action?.let { mapWebAction(it, payload) },
            )
        } else {
            null
        }
    }

    /**
     * Style is read from entity and inline blocks alike; a missing style or another subtype yields
     * null, not a default TileStyle.
     */
    fun mapImageBlock(block: SuperAppUniversalWidgetImageBlockDto): TileStyle? {
        return when (block) {
            is SuperAppUniversalWidgetImageBlockDto.SuperAppUniversalWidgetImageEntityDto -> {
                block.style?.let { mapImageStyle(it) }
            }
            is SuperAppUniversalWidgetImageBlockDto.SuperAppUniversalWidgetImageInlineDto -> {
                block.style?.let { mapImageStyle(it) }
            }
            else -> null
        }
    }

    /**
     * Sub-icon counterpart of mapImageBlock, producing the SubIcon model through mapImageSubIcon
     * instead of the TileImageSubIcon built by mapImageSubicon.
     */
    fun mapSubIconBlock(block: SuperAppUniversalWidgetImageBlockDto): SubIcon? {
        return when (block) {
            is SuperAppUniversalWidgetImageBlockDto.SuperAppUniversalWidgetImageEntityDto -> {
                block.subicon?.let { mapImageSubIcon(it) }
            }
            is SuperAppUniversalWidgetImageBlockDto.SuperAppUniversalWidgetImageInlineDto -> {
                block.subicon?.let { mapImageSubIcon(it) }
            }
            else -> null
        }
    }

    /**
     * Only CIRCLE is kept as a shape; every other type becomes TileType.NONE, and a null
     * isVerified counts as false.
     */
    fun mapImageStyle(style: SuperAppUniversalWidgetImageStyleDto): TileStyle {
        return TileStyle(
            type = when (style.type) {
                SuperAppUniversalWidgetImageStyleDto.TypeDto.CIRCLE -> TileType.CIRCLE
                else -> TileType.NONE
            },
            isVerified = style.isVerified == true,
        )
    }

    /**
     * The photo always holds four square sizes of 50, 100, 200 and 400 pixels; a missing photo URL
     * becomes an empty string while its size entry stays in the list. Missing names become empty
     * strings, null flags become false, and city is null when the user has no city.
     */
    fun mapUser(user: UsersUserFullDto): WebUserShortInfo {
        return WebUserShortInfo(
            id = user.id,
            firstName = user.firstName.orEmpty(),
            lastName = user.lastName.orEmpty(),
            isFemale = user.sex == BaseSexDto.FEMALE,
            isClosed = user.isClosed == true,
            canAccessClosed = user.canAccessClosed == true,
            photo = WebImage(
                listOf(
                    WebImageSize(url = user.photo50.orEmpty(), width = 50, height = 50),
                    WebImageSize(url = user.photo100.orEmpty(), width = 100, height = 100),
                    WebImageSize(url = user.photo200.orEmpty(), width = 200, height = 200),
                    WebImageSize(url = user.photo400.orEmpty(), width = 400, height = 400),
                )
            ),
            city = user.city?.title,
        )
    }

    /**
     * A null item list gives an empty WebImage rather than null, so callers never need a null
     * check on the result.
     */
    fun mapWebImage(items: List<SuperAppUniversalWidgetImageItemDto>?): WebImage {
        return WebImage(items.orEmpty().map { mapWebImageSize(it) })
    }

    fun mapWebImageSize(item: SuperAppUniversalWidgetImageItemDto): WebImageSize {
        return WebImageSize(
            url = item.url,
            height = item.height,
            width = item.width,
        )
    }

    /**
     * Unlike mapWebImage, this takes a non-null list; each base image keeps its URL, width and
     * height one to one.
     */
    fun mapWebImageFromBaseImages(items: List<BaseImageDto>): WebImage {
        return WebImage(
            items.map {
                WebImageSize(
                    url = it.url,
                    height = it.height,
                    width = it.width,
                )
            }
        )
    }

    /**
     * Widget items cannot be enabled through the queue here, since allowedToEnableByQueue is fixed
     * to false; only the update flag comes from the DTO, with null treated as false.
     */
    fun mapQueueSettings(item: SuperAppItemDto): QueueSettings {
        return QueueSettings(
            allowedToEnableByQueue = false,
            isUpdatedByQueue = item.isUpdatedByQueue ?: false,
        )
    }

    /**
     * For widget items a missing flag means disabled and removable, whereas the showcase overload
     * defaults both flags to true.
     */
    fun mapWidgetSettings(item: SuperAppItemDto): WidgetSettings {
        return WidgetSettings(
            isEnabled = item.isEnabled ?: false,
            isUnremovable = item.isUnremovable ?: false,
        )
    }

    /**
     * A missing uid becomes an empty string, and a widget id that is absent or not a valid integer
     * becomes 0; for example "42" maps to 42 and "abc" maps to 0. The last two ids are always
     * empty strings.
     */
    fun mapWidgetIds(item: SuperAppItemDto): WidgetIds {
        return WidgetIds(
            item.uid.orEmpty(),
            item.widgetId?.toIntOrNull() ?: 0,
            "",
            "",
        )
    }

    /**
     * Uses the enum constant name itself, so a constant named FOO_BAR gives "foo_bar"; renaming a
     * constant changes the string that reaches callers.
     */
    fun mapWidgetType(type: SuperAppItemDto.TypeDto): String {
        return type.name.lowercase()
    }

    /**
     * Constants other than REGULAR and COMPACT fall back to REGULAR, so sizes added to the DTO
     * later still map to a usable size.
     */
    fun mapWidgetSize(size: SuperAppItemDto.SizeDto): SuperAppWidgetSize {
        return when (size) {
            SuperAppItemDto.SizeDto.REGULAR -> SuperAppWidgetSize.REGULAR
            SuperAppItemDto.SizeDto.COMPACT -> SuperAppWidgetSize.COMPACT
            else -> SuperAppWidgetSize.REGULAR
        }
    }

    fun mapWeight(value: Float?): Double {
        // Converting through the float's decimal text keeps 0.1f as 0.1 here; a null weight
        // becomes 0.0.
        return value?.asDouble() ?: 0.0
    }

    /**
     * Both queue flags are fixed to false for callers that have no DTO to read from.
     */
    fun mapQueueSettings(): QueueSettings {
        return QueueSettings(
            allowedToEnableByQueue = false,
            isUpdatedByQueue = false,
        )
    }

    /**
     * Showcase items carry no numeric widget id, so -1 is used here, while the widget-item
     * overload uses 0 for an absent or unparsable id.
     */
    fun mapWidgetIds(item: SuperAppShowcaseItemDto): WidgetIds {
        return WidgetIds(
            item.uid,
            -1,
            "",
            "",
        )
    }

    /**
     * Showcase items default to enabled and unremovable when the flags are null, the opposite of
     * the widget-item overload.
     */
    fun mapWidgetSettings(item: SuperAppShowcaseItemDto): WidgetSettings {
        return WidgetSettings(
            isEnabled = item.isEnabled ?: true,
            isUnremovable = item.isUnremovable ?: true,
        )
    }

    fun mapWebImageSize(item: BaseImageDto): WebImageSize {
        return WebImageSize(
            url = item.url,
            height = item.height,
            width = item.width,
        )
    }

    /**
     * Inline images carry their own pictures, while entity images only point by objectId into the
     * preloaded WidgetObjects maps, keyed by Long. A mini-app entity takes that app's icon and a
     * profile entity takes the user's photo.
     */
    fun mapUniversalWebImage(
        image: SuperAppUniversalWidgetImageBlockDto,
        widgetObjects: WidgetObjects,
    ): WebImage? {
        if (image is SuperAppUniversalWidgetImageBlockDto.SuperAppUniversalWidgetImageInlineDto) {
            return mapWebImage(image.items)
        }

        if (image is SuperAppUniversalWidgetImageBlockDto.SuperAppUniversalWidgetImageEntityDto) {
            when (image.type) {
                SuperAppUniversalWidgetImageBlockDto.SuperAppUniversalWidgetImageEntityDto.TypeDto.MINI_APP -> {
                    // An id that is missing from the map gives null, the same result as an
                    // unsupported entity type.
                    return widgetObjects.apps[image.objectId.toLong()]?.icon
                }
                SuperAppUniversalWidgetImageBlockDto.SuperAppUniversalWidgetImageEntityDto.TypeDto.PROFILE -> {
                    return widgetObjects.users[image.objectId.toLong()]?.photo
                }
                else -> Unit
            }
        }

        return null
    }

    /**
     * Tile counterpart of mapSubIconBlock: the sub-icon is read from entity or inline blocks and
     * converted by mapTileImageSubIcon, which may itself return null.
     */
    fun mapImageSubicon(block: SuperAppUniversalWidgetImageBlockDto): TileImageSubIcon? {
        return when (block) {
            is SuperAppUniversalWidgetImageBlockDto.SuperAppUniversalWidgetImageEntityDto -> {
                block.subicon?.let { mapTileImageSubIcon(it) }
            }
            is SuperAppUniversalWidgetImageBlockDto.SuperAppUniversalWidgetImageInlineDto -> {
                block.subicon?.let { mapTileImageSubIcon(it) }
            }
            else -> null
        }
    }

    /**
     * Icon sub-icons keep their images, verified ones carry only the type, and number sub-icons
     * become TEXT; any other subtype returns null, so the result is nullable unlike
     * mapImageSubIcon.
     */
    fun mapTileImageSubIcon(subIconDto: SuperAppUniversalWidgetImageSubIconDto): TileImageSubIcon? {
        return when (subIconDto) {
            is SuperAppUniversalWidgetImageSubIconDto.SuperAppUniversalWidgetImageSubIconIconDto -> {
                TileImageSubIcon(
                    type = TileImageSubIconType.ICON,
                    webImage = mapWebImage(subIconDto.icon),
                )
            }
            is SuperAppUniversalWidgetImageSubIconDto.SuperAppUniversalWidgetImageSubIconVerifiedDto -> {
                TileImageSubIcon(
                    type = TileImageSubIconType.VERIFIED,
                )
            }
            is SuperAppUniversalWidgetImageSubIconDto.SuperAppUniversalWidgetImageSubIconNumberDto -> {
                // Only the first two characters are kept, so a content of "123" shows as "12" and
                // a one-character "7" stays "7".
                TileImageSubIcon(
                    type = TileImageSubIconType.TEXT,
                    text = subIconDto.content.take(2), // Support only 2 symbols
                    textBackgroundColor = subIconDto.backgroundColor,
                )
            }
            else -> null
        }
    }

    /**
     * The when has no else branch, so it must cover every subtype of the sub-icon DTO. Number
     * content is kept whole here, with no two-character cut as in the tile mapping.
     */
    fun mapImageSubIcon(subIcon: SuperAppUniversalWidgetImageSubIconDto): SubIcon {
        return when (subIcon) {
            is SuperAppUniversalWidgetImageSubIconDto.SuperAppUniversalWidgetImageSubIconNumberDto -> {
                SubIcon.Number(
                    content = subIcon.content,
                    backgroundColor = subIcon.backgroundColor,
                )
            }
            is SuperAppUniversalWidgetImageSubIconDto.SuperAppUniversalWidgetImageSubIconIconDto -> {
                SubIcon.Icon(
                    images = mapWebImage(subIcon.icon),
                )
            }
            is SuperAppUniversalWidgetImageSubIconDto.SuperAppUniversalWidgetImageSubIconVerifiedDto -> SubIcon.Verified
        }
    }

    /**
     * Each entry becomes the matching configuration model, and entries of any other subtype are
     * dropped rather than failing the list; an empty input gives an empty list.
     */
    fun mapShowcaseConfiguration(configurationSettingsDto: List<SuperAppShowcaseConfigurationDto>): List<ShowcaseConfiguration> {
        return configurationSettingsDto.mapNotNull { dto ->
            when (dto) {
                is SuperAppShowcaseConfigurationDto.SuperAppShowcaseConfigurationMenuDto -> {
                    ShowcaseConfigurationMenu(dto.hasSearch, dto.rowsPerPage, dto.columnsPerPage)
                }
                is SuperAppShowcaseConfigurationDto.SuperAppShowcaseConfigurationExtraDto -> {
                    ShowcaseConfigurationExtra(dto.value)
                }
                is SuperAppShowcaseConfigurationDto.SuperAppShowcaseConfigurationSettingsDto -> {
                    ShowcaseConfigurationSettings(dto.hasSettings)
                }
                else -> null
            }
        }
    }

    /**
     * Each onboarding action is copied field by field into the universal widget action DTO of the
     * same kind, so WebActionMapper can map both families. A null action or an unsupported subtype
     * reaches the elvis return after the when and yields null.
     */
    fun mapWebAction(action: SuperAppWidgetOnboardingPanelActionDto?): WebAction? {
        val mappedAction = when (action) {
            is SuperAppWidgetOnboardingPanelActionDto.SuperAppUniversalWidgetActionOpenUrlDto -> {
                SuperAppUniversalWidgetActionDto.SuperAppUniversalWidgetActionOpenUrlDto(
                    type = SuperAppUniversalWidgetActionDto.SuperAppUniversalWidgetActionOpenUrlDto.TypeDto.OPEN_URL,
                    url = action.url,
                    itemId = action.itemId,
                    accessibilityLabel = action.accessibilityLabel,
                )
            }
            is SuperAppWidgetOnboardingPanelActionDto.SuperAppUniversalWidgetActionOpenAppDto -> {
                // The type is matched by enum constant name, so valueOf throws
                // IllegalArgumentException if the onboarding type's name has no constant of that
                // name in the universal DTO.
                SuperAppUniversalWidgetActionDto.SuperAppUniversalWidgetActionOpenAppDto(
                    type = SuperAppUniversalWidgetActionDto.SuperAppUniversalWidgetActionOpenAppDto.TypeDto.valueOf(
                        action.type.name
                    ),
                    appLaunchParams = action.appLaunchParams,
                    url = action.url,
                    itemId = action.itemId,
                    accessibilityLabel = action.accessibilityLabel,
                )
            }
            is SuperAppWidgetOnboardingPanelActionDto.SuperAppUniversalWidgetActionVkInternalDto -> {
                SuperAppUniversalWidgetActionDto.SuperAppUniversalWidgetActionVkInternalDto(
                    type = SuperAppUniversalWidgetActionDto.SuperAppUniversalWidgetActionVkInternalDto.TypeDto.VK_INTERNAL,
                    fallbackAction = action.fallbackAction,
                    payload = action.payload,
                    accessibilityLabel = action.accessibilityLabel,
                )
            }
            is SuperAppWidgetOnboardingPanelActionDto.SuperAppUniversalWidgetActionShareMeDto -> {
                SuperAppUniversalWidgetActionDto.SuperAppUniversalWidgetActionShareMeDto(
                    type = SuperAppUniversalWidgetActionDto.SuperAppUniversalWidgetActionShareMeDto.TypeDto.SHARE_ME,
                    accessibilityLabel = action.accessibilityLabel,
                )
            }
            is SuperAppWidgetOnboardingPanelActionDto.SuperAppUniversalWidgetActionOpenNativeAppDto -> {
                SuperAppUniversalWidgetActionDto.SuperAppUniversalWidgetActionOpenNativeAppDto(
                    type = SuperAppUniversalWidgetActionDto.SuperAppUniversalWidgetActionOpenNativeAppDto.TypeDto.OPEN_NATIVE_APP,
                    packageName = action.packageName,
                    deepLink = action.deepLink,
                    fallbackAction = action.fallbackAction,
                    accessibilityLabel = action.accessibilityLabel,
                )
            }
            else -> null
        } ?: return null

        // No payload is passed, unlike the universal-action overload, which forwards one.
        return WebActionMapper.mapWebAction(mappedAction, null)
    }

    /**
     * Widening a Float directly turns 0.1f into 0.10000000149011612; going through the string
     * "0.1" gives 0.1 instead.
     */
    fun Float.asDouble(): Double = toString().toDouble()
}
