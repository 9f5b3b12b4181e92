/*
 * Maps the DTO for calendar plates shown in mail view into Configuration.CalendarPlatesConfig. The
 * result has an ICS part and an ML part, each wrapping its own InMailView settings and built by a
 * pair of extension functions.
 */
package ru.pelraro.config.dto

import ru.pelraro.config.Configuration
import ru.pelraro.mailapp.DTOConfiguration

internal class DTOCalendarPlatesConfigMapper :
    DTOMapper<DTOConfiguration.Config.CalendarPlatesConfig, Configuration.CalendarPlatesConfig> {
    override fun mapEntity(from: DTOConfiguration.Config.CalendarPlatesConfig): Configuration.CalendarPlatesConfig =
        Configuration.CalendarPlatesConfig(
            ics = from.icsInMailView.mapICS(),
            ml = from.mlInMailView.mapML()
        )

    /**
     * The outer ICS object only wraps the InMailView settings built by mapICSInMailView.
     */
    private fun DTOConfiguration.Config.CalendarPlatesConfig.IcsInMailView.mapICS() =
        Configuration.CalendarPlatesConfig.ICS(mapICSInMailView())

    /**
     * The DTO property isNeedHideIcsAttach feeds the domain field spelled isNeedHideICSAttach.
     */
    private fun DTOConfiguration.Config.CalendarPlatesConfig.IcsInMailView.mapICSInMailView() =
        Configuration.CalendarPlatesConfig.ICS.InMailView(
            isEnabled = isEnabled,
            isNeedHideICSAttach = isNeedHideIcsAttach,
            isIntersectingEventsEnabled = isIntersectingEventsEnabled,
        )

    private fun DTOConfiguration.Config.CalendarPlatesConfig.MlInMailView.mapML() =
        Configuration.CalendarPlatesConfig.ML(mapMLInMailView())

    /**
     * Each notSupportTypes entry is turned into a string with toString() and collected into a set,
     * so equal entries collapse into one; for example, a list with two identical values yields a
     * single element.
     */
    private fun DTOConfiguration.Config.CalendarPlatesConfig.MlInMailView.mapMLInMailView() =
        Configuration.CalendarPlatesConfig.ML.InMailView(
            isEnabled = isEnabled,
            notSupportTypes = notSupportTypes.map { it.toString() }.toSet(),
        )
}
