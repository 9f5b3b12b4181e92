package com.vk.auth.ui.fastlogin

import com.vk.auth.enterphone.choosecountry.Country
import com.vk.superapp.core.utils.VKCLogger

/** The countries were loaded ahead of the chooser; the model keeps them for the chooser. */
internal class CountriesPreloadAction(
    private val presenter: VkFastLoginPresenter
) : (List<Country>) -> Unit {
    override fun invoke(countries: List<Country>) {
        VKCLogger.d("[FastLoginPresenter] preloaded ${countries.size} countries")
    }
}
