package ru.pelraro.remotelayout.domain.entity.button

import ru.pelraro.remotelayout.domain.entity.Item

/**
 * The common type for framework buttons.
 *
 * @see [ActionMenuButton]
 * @see [CustomButton]
 * @see [DatePickerButton]
 * @see [NavigationButton]
 */
public interface Button : Item
