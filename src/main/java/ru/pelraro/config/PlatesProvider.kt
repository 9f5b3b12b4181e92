/*
 * Supplies promo plates on demand: every call maps the configuration's promo DTO through a new
 * DTOPlateMapper that is given the storage and time providers.
 */
package ru.pelraro.config

import ru.pelraro.config.dto.DTOPlateMapper
import ru.pelraro.ui.presentation.Plate
import ru.pelraro.utils.TimeProvider

internal class PlatesProvider(
        private val storageProvider: StorageProvider,
        private val timeProvider: TimeProvider,
        private val configuration: MailAppConfiguration
) : Function0<Collection<Plate>> {

    override fun invoke(): Collection<Plate> = configuration.config.promo
            .let { DTOPlateMapper(storageProvider, timeProvider).mapEntity(it) }

}
