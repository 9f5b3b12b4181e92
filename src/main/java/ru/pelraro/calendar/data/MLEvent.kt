/*
 * Pairs an EventUri with a HeaderInfoState as one immutable value.
 */
package ru.pelraro.calendar.data

import ru.pelraro.calendar.api.data.EventUri
import ru.pelraro.portal.ui.HeaderInfoState

data class MLEvent(val eventUri: EventUri, val itemInfo: HeaderInfoState)
