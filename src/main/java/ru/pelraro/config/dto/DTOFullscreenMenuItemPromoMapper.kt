/*
 * Maps each fullscreen menu-item promo DTO in the list to a Configuration.FullscreenMenuItemPromo,
 * keeping order and count, so an empty input list yields an empty result.
 */
package ru.pelraro.config.dto

import java.util.concurrent.TimeUnit
import ru.pelraro.config.Configuration
import ru.pelraro.mailapp.DTOConfiguration

class DTOFullscreenMenuItemPromoMapper : DTOMapper<List<DTOConfiguration.Config.FullscreenMenuItemPromos>, List<Configuration.FullscreenMenuItemPromo>> {
    override fun mapEntity(from: List<DTOConfiguration.Config.FullscreenMenuItemPromos>): List<Configuration.FullscreenMenuItemPromo> {
        return from.map { mapItem(it) }
    }

    /**
     * Field-by-field copy inside with(item), so bare names such as promoId and height refer to the
     * DTO; id, title, description and menuItemId are copied unchanged, and only the show count and
     * frequency are converted.
     */
    @Suppress("LongMethod")
    private fun mapItem(item: DTOConfiguration.Config.FullscreenMenuItemPromos): Configuration.FullscreenMenuItemPromo {
        return with(item) {
            // showing_frequency (read into the DTO's height) arrives in minutes and is stored in
            // milliseconds, e.g. 30 becomes 1,800,000; maxShowingNumber is converted to Int.
            Configuration.FullscreenMenuItemPromo(
                id = promoId,
                title = promoTitle,
                description = promoDescription,
                maxShowingNumber = maxShowingNumber.toInt(),
                showingFrequency = TimeUnit.MINUTES.toMillis(height.toLong()),
                menuItemId = menuItemId
            )
        }
    }
}
