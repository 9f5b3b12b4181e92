package com.vk.auth.enterphone

import com.vk.auth.enterphone.choosecountry.Country

/** The entered phone in full, as the registration funnel records it. */
internal class PhoneNumberTrackingValue(
    private val country: Country,
    private val phoneWithoutCode: String,
) : () -> String {
    override fun invoke(): String = "+${country.code}$phoneWithoutCode"
}

/** The name of the chosen country, as the registration funnel records it. */
internal class CountryNameTrackingValue(private val country: Country) : () -> String {
    override fun invoke(): String = country.name
}

/** Shows why the country list could not be loaded, on the phone screen that asked for it. */
internal class CountryLoadErrorAction(
    private val presenter: EnterPhonePresenter,
    private val error: Throwable,
) : () -> Unit {
    override fun invoke() {
        presenter.view?.showError(com.vk.auth.utils.VkAuthErrorsUtils.getDetailedError(presenter.appContext, error))
    }
}
