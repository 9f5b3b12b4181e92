/*
 * Turns an ActionDto into one of three domain Action types chosen by its type enum, copying value
 * unchanged.
 */
package ru.pelraro.remotelayout.data.mapper

import ru.pelraro.remotelayout.data.dto.action.ActionDto
import ru.pelraro.remotelayout.domain.entity.action.Action
import ru.pelraro.remotelayout.domain.entity.action.DeeplinkNavigationAction
import ru.pelraro.remotelayout.domain.entity.action.HashNavigationAction
import ru.pelraro.remotelayout.domain.entity.action.MethodAction

class ActionMapper {

    fun mapAction(actionDto: ActionDto): Action {
        // The when has no else branch, so a new ActionDto.Type value fails compilation here until
        // it is mapped.
        return when (actionDto.type) {
            ActionDto.Type.DEEPLINK -> DeeplinkNavigationAction(actionDto.value)
            ActionDto.Type.URI_FRAGMENT -> HashNavigationAction(actionDto.value)
            ActionDto.Type.METHOD -> MethodAction(actionDto.value)
        }
    }
}
