/*
 * Wraps the DTO's accounts-chooser-cycle flag in Configuration.LeelooDesign; no other field is
 * read.
 */
package ru.pelraro.config.dto

import ru.pelraro.config.Configuration
import ru.pelraro.mailapp.DTOConfiguration

class DTOLeelooDesignMapper : DTOMapper<DTOConfiguration.Config.LeelooDesign, Configuration.LeelooDesign> {

    override fun mapEntity(from: DTOConfiguration.Config.LeelooDesign): Configuration.LeelooDesign {
        return Configuration.LeelooDesign(from.isAccountsChooserCycleEnabled)
    }
}
