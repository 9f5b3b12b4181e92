/*
 * Converts each concrete button DTO into its domain entity, one method per subclass, so the caller
 * picks the method by the DTO's runtime type. Nested actions go through a shared ActionMapper, and
 * only the navigation mapping can fail, returning null.
 */
package ru.pelraro.remotelayout.data.mapper

import ru.pelraro.remotelayout.data.dto.button.ActionMenuButtonDto
import ru.pelraro.remotelayout.data.dto.button.ButtonDto
import ru.pelraro.remotelayout.data.dto.button.CommonButtonDto
import ru.pelraro.remotelayout.data.dto.button.CustomButtonDto
import ru.pelraro.remotelayout.data.dto.button.DatePickerButtonDto
import ru.pelraro.remotelayout.domain.entity.button.ActionMenuButton
import ru.pelraro.remotelayout.domain.entity.button.CustomButton
import ru.pelraro.remotelayout.domain.entity.button.DatePickerButton
import ru.pelraro.remotelayout.domain.entity.button.NavigationButton
import ru.pelraro.util.log.EmptyLogger
import ru.pelraro.util.log.Logger

class ButtonMapper {

    private val logger: Logger = EmptyLogger()
    private val actionMapper = ActionMapper()

    fun mapCustomButton(customButtonDto: CustomButtonDto): CustomButton {
        return CustomButton(
            title = customButtonDto.title,
            imagePath = customButtonDto.image,
            action = customButtonDto.action?.let(actionMapper::mapAction)
        )
    }

    /**
     * Only BACK and CLOSE map; any other button type is logged and yields null, so callers must
     * handle a missing NavigationButton.
     */
    fun mapNavigationButton(commonButtonDto: CommonButtonDto): NavigationButton? {
        val navigationButtonType = when (commonButtonDto.buttonType) {
            ButtonDto.Type.BACK -> {
                NavigationButton.Type.BACK
            }
            ButtonDto.Type.CLOSE -> {
                NavigationButton.Type.CLOSE
            }
            else -> {
                logger.error(
                    "Error map CommonButtonDto to NavigationButton. " +
                            "CommonButtonDto type is ${commonButtonDto.type}"
                )
                // This return leaves the whole function, not just the when, so no NavigationButton
                // is built for an unmapped type.
                return null
            }
        }

        return NavigationButton(navigationButtonType)
    }

    /**
     * E.g. 1_700_000_000 seconds becomes 1_700_000_000_000 ms; the Long literal 1000L makes the
     * product a Long, so it cannot wrap at the Int range even if dateInSec is an Int.
     */
    fun mapDatePickerButton(datePickerButtonDto: DatePickerButtonDto): DatePickerButton {
        // The DTO carries seconds, the entity milliseconds
        return DatePickerButton(
            dateInMillis = datePickerButtonDto.dateInSec * 1000L
        )
    }

    fun mapActionMenuButton(actionMenuButtonDto: ActionMenuButtonDto): ActionMenuButton {
        return ActionMenuButton(
            title = actionMenuButtonDto.title,
            action = actionMenuButtonDto.action?.let(actionMapper::mapAction)
        )
    }
}
