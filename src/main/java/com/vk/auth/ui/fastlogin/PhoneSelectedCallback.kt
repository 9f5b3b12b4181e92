package com.vk.auth.ui.fastlogin

/** Passes the phone the user picked in the phone selector on to the presenter. */
internal class PhoneSelectedCallback(
    private val presenter: VkFastLoginPresenter
) : (String) -> Unit {

    override fun invoke(phone: String) {
        presenter.onPhoneSelected(phone)
    }
}
