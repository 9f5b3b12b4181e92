package ru.pelraro.logic.portal

import ru.pelraro.portal.dual.ServiceWithDualMode

/**
 * Services that are shown either inside the mail app or as their own portal app; the id is the
 * one the portal service registry knows them by.
 */
enum class DualModeService(override val portalServiceId: String) : ServiceWithDualMode {
    ADDRESS_BOOK("addressbook"),
    CALENDAR("calendar"),
    TODO("todo"),
    VIDEOCALLS("videocalls"),
    PAYMENTS("payments"),
    MARUSIA("marusia"),
}
