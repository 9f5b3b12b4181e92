/*
 * Supplies the notes configuration on demand, mapping the current notes DTO with a new
 * analytics-aware mapper on every call.
 */
package ru.pelraro.config

import ru.pelraro.config.dto.DTONotesMapper
import ru.pelraro.mailapp.AnalyticsSender

internal class NotesConfigProvider(
    private val analyticsSender: AnalyticsSender,
    private val configuration: MailAppConfiguration,
) : Function0<Configuration.NotesConfig> {

    override fun invoke(): Configuration.NotesConfig = configuration.config.notes
        .let { DTONotesMapper(analyticsSender).mapEntity(it) }
}
