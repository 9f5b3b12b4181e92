/*
 * Converts a top bar DTO into the domain TopBar by sending each slot to its own mapper. The
 * navigation item goes straight to ButtonMapper. The title item goes to the label, menu or custom
 * label mapper, chosen by its runtime DTO type. Both action lists go through the same button
 * dispatch. Items of unsupported types are logged and mapped to null instead of failing the whole
 * bar.
 */
package ru.pelraro.remotelayout.data.mapper

import ru.pelraro.remotelayout.data.dto.ItemDto
import ru.pelraro.remotelayout.data.dto.button.ActionMenuButtonDto
import ru.pelraro.remotelayout.data.dto.button.ButtonDto
import ru.pelraro.remotelayout.data.dto.button.CommonButtonDto
import ru.pelraro.remotelayout.data.dto.button.CustomButtonDto
import ru.pelraro.remotelayout.data.dto.button.DatePickerButtonDto
import ru.pelraro.remotelayout.data.dto.customLabel.CustomLabelDto
import ru.pelraro.remotelayout.data.dto.label.LabelDto
import ru.pelraro.remotelayout.data.dto.menu.MenuDto
import ru.pelraro.remotelayout.data.dto.topbar.TopBarDto
import ru.pelraro.remotelayout.domain.entity.Item
import ru.pelraro.remotelayout.domain.entity.button.Button
import ru.pelraro.remotelayout.domain.entity.button.NavigationButton
import ru.pelraro.remotelayout.domain.entity.topbar.TopBar
import ru.pelraro.util.log.EmptyLogger
import ru.pelraro.util.log.Logger

internal class TopBarMapper {

    private val buttonMapper = ButtonMapper()

    private val menuMapper = MenuMapper()

    private val labelMapper = LabelMapper()

    private val customLabelMapper = CustomLabelMapper()

    /**
     * Fixed to EmptyLogger; it is private and cannot be replaced from outside.
     */
    private val logger: Logger = EmptyLogger()


    /**
     * Only date picker, custom and action menu buttons are mapped; any other ButtonDto subtype
     * returns null, so mapNotNull in mapTopBar drops it.
     */
    private fun mapButton(buttonDto: ButtonDto): Button? = when (buttonDto) {
        is DatePickerButtonDto -> buttonMapper.mapDatePickerButton(buttonDto)
        is CustomButtonDto -> buttonMapper.mapCustomButton(buttonDto)
        is ActionMenuButtonDto -> buttonMapper.mapActionMenuButton(buttonDto)
        else -> {
            logger.info("Error map Action Items. Incompatible type: " + buttonDto.type)
            null
        }
    }

    private fun mapNavigationButton(commonButtonDto: CommonButtonDto): NavigationButton? {
        return buttonMapper.mapNavigationButton(commonButtonDto)
    }

    /**
     * A title item of any other ItemDto type is logged at error level and leaves TopBar.titleItem
     * null.
     */
    private fun mapTitleItem(titleItemDto: ItemDto): Item? = when (titleItemDto) {
        is LabelDto -> labelMapper.mapLabel(titleItemDto)
        is MenuDto -> menuMapper.mapMenu(titleItemDto)
        is CustomLabelDto -> customLabelMapper.mapCustomLabel(titleItemDto)
        else -> {
            logger.error("Error map title item. Incompatible type: " + titleItemDto.type)
            null
        }
    }

    /**
     * Null DTO fields stay null, while present lists keep only mapped buttons: a list of two
     * unsupported buttons becomes empty, not null.
     */
    fun mapTopBar(topBarDto: TopBarDto): TopBar {
        return TopBar(
            navigationItem = topBarDto.navigationItem?.let { mapNavigationButton(it) },
            titleItem = topBarDto.titleItem?.let { mapTitleItem(it) },
            actionItems = topBarDto.actionItems?.mapNotNull { mapButton(it) },
            actionMenuItems = topBarDto.actionMenuItems?.mapNotNull { mapButton(it) }
        )
    }
}
