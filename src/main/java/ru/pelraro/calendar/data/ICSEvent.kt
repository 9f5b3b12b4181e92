/*
 * Pairs an ICSPlate with a HeaderInfoState as one immutable value.
 */
package ru.pelraro.calendar.data

import ru.pelraro.portal.ui.HeaderInfoState

data class ICSEvent(val icsPlate: ICSPlate, val itemInfo: HeaderInfoState)
