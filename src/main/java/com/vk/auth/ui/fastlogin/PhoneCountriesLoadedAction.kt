package com.vk.auth.ui.fastlogin

import com.vk.auth.enterphone.choosecountry.Country
import com.vk.auth.utils.VkPhoneFormatUtils

/**
 * The countries are loaded: the picked [phone] is split into its country and the rest, which go
 * into the phone input (a number of no known country goes in whole).
 */
internal class PhoneCountriesLoadedAction(
    private val presenter: VkFastLoginPresenter,
    private val phone: String
) : (List<Country>) -> Unit {

    override fun invoke(countries: List<Country>) {
        presenter.view.showContinueButtonProgress(false)
        val (country, phoneWithoutCode) = VkPhoneFormatUtils.extractPhone(countries, phone)
        country?.let { presenter.onCountrySelected(it) }
        presenter.view.setPhoneWithoutCode(phoneWithoutCode)
    }
}
