/*
 * Function object that hands a chosen Country to the presenter's onCountrySelected, fitting a
 * (Country) -> Unit slot.
 */
package com.vk.auth.ui.fastlogin

import com.vk.auth.enterphone.choosecountry.Country

internal class OnCountrySelectedReference(
    private val presenter: VkFastLoginPresenter
) : (Country) -> Unit {

    override fun invoke(country: Country) {
        presenter.onCountrySelected(country)
    }
}
