package com.vk.auth.ui.fastlogin

import com.vk.superapp.core.errors.CommonApiError
import com.vk.superapp.core.utils.VKCLogger

/** The countries for the picked phone could not be loaded: the progress stops and the error is told. */
internal class PhoneCountriesErrorAction(
    private val presenter: VkFastLoginPresenter
) : (CommonApiError) -> Unit {

    override fun invoke(error: CommonApiError) {
        presenter.view.showContinueButtonProgress(false)
        VKCLogger.e("[FastLoginPresenter] countries load failed", error.error)
        error.show(CountryErrorShow(presenter, error.error))
    }
}
