package com.vk.auth.ui.fastlogin

import com.vk.superapp.core.errors.CommonApiError
import com.vk.superapp.core.utils.VKCLogger

/** A failed preload is only logged: the chooser loads the countries again when opened. */
internal class CountriesPreloadErrorAction(
    private val presenter: VkFastLoginPresenter
) : (CommonApiError) -> Unit {
    override fun invoke(error: CommonApiError) {
        VKCLogger.e("[FastLoginPresenter] countries preload failed", error.error)
    }
}
