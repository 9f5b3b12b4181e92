package com.vk.auth.enterphone

import com.vk.auth.base.AuthPresenter
import com.vk.auth.base.AuthView
import com.vk.auth.enterphone.choosecountry.Country
import com.vk.rx.TextViewTextChangeEvent
import io.reactivex.rxjava3.core.Observable

/** The phone step of sign-in, sign-up and phone validation: a country and the number in it. */
interface EnterPhoneContract {

    interface View : AuthView {
        fun showCountry(country: Country)
        fun showPhoneWithoutCode(phoneWithoutCode: String)
        fun showPhoneKeyboard()
        fun showCountryChooser(countries: List<Country>)
        fun setChooseCountryEnable(enable: Boolean)
        fun lockContinueButton(lock: Boolean)
        fun showIncorrectPhoneError()
        fun hideIncorrectPhoneError()
        fun showInputError(message: String)

        /** Each edit of the number field. */
        fun observePhoneWithoutCode(): Observable<TextViewTextChangeEvent>

        /** Each country the view itself picks (for example from a typed code). */
        fun observeCountry(): Observable<Country>
    }

    interface Presenter : AuthPresenter<View> {
        fun onChooseCountryClick()
        fun onContinueClick()
    }
}
