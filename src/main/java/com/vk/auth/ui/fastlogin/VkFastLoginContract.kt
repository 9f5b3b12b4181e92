/*
 * Declares the three sides of the fast login screen and the small value types passed between them.
 * The presenter receives user actions and lifecycle calls, decides what to show, and pushes it
 * into the View through show, hide and set calls. When sign-in must continue on another screen, it
 * hands over through the Router. The View reports typed input as Rx event streams that the
 * presenter subscribes to, not through callbacks. VkFastLoginView implements View and forwards its
 * clicks to the Presenter, and its inner router implements Router.
 */
package com.vk.auth.ui.fastlogin

import com.vk.auth.VkValidatePhoneRouterInfo
import com.vk.auth.commonerror.delegate.CommonApiErrorViewDelegate
import com.vk.auth.enterphone.choosecountry.Country
import com.vk.auth.main.VkAuthMetaInfo
import com.vk.auth.oauth.VkOAuthService
import com.vk.auth.screendata.VerificationScreenData
import com.vk.auth.ui.password.askpassword.VkAskPasswordData
import com.vk.auth.ui.tertiarybutton.TertiaryButtonConfig
import com.vk.stat.sak.scheme.SchemeStatSak
import io.reactivex.rxjava3.core.Observable

/** The fast login screen: [View] is [VkFastLoginView], [Presenter] is [VkFastLoginPresenter]. */
interface VkFastLoginContract {

    /** What the toolbar of the screen shows. */
    enum class ToolbarMode { VKC_LOGO, PHONE_TEXT }

    /** The screen while users are being loaded. */
    data class LoadingUiInfo(val toolbarMode: ToolbarMode, val hasSecondaryAuth: Boolean)

    /** The screen while a phone or login is typed. */
    data class InputUiInfo(val toolbarMode: ToolbarMode)

    interface View {
        fun showUsersExistProgress(uiInfo: LoadingUiInfo)
        fun showNoUsersExistProgress(uiInfo: LoadingUiInfo)
        fun hideProgress()
        /**
         * The list order gives the indices later used by selectUser, scrollToPosition,
         * onUserClicked and onUserChanged. VkFastLoginView rebuilds its rows on each call, so
         * indices from an earlier list no longer apply.
         */
        fun showUsers(users: List<VkSilentAuthUiInfo>, single: Boolean, hideAlternativeAuth: Boolean)
        fun showProvidedUser(phone: String, name: String?, phoneMask: String?)
        fun showOnlyContinueButton(userInfo: VkFastLoginNoNeedDataUserInfo?)
        fun showEnterPhone(uiInfo: InputUiInfo)
        fun showEnterLogin(uiInfo: InputUiInfo)
        /**
         * VkFastLoginView marks the row at this index and then reports the index back through
         * Presenter.onUserChanged.
         */
        fun selectUser(index: Int)
        fun scrollToPosition(index: Int)
        fun selectCountry(country: Country)
        fun showCountryChooser(countries: List<Country>)
        fun setPhoneWithoutCode(phoneWithoutCode: String)
        fun setLogin(login: String)
        fun setContinueButtonEnabled(enabled: Boolean)
        fun showContinueButtonProgress(show: Boolean)
        fun setAlternativeAuthButtonText(text: String)
        fun showSecondaryAuth(service: VkOAuthService)
        fun hideSecondaryAuth()
        fun showExternalServices(services: List<VkOAuthService>)
        fun hideExternalServices()
        fun applyTertiaryButtonState(config: TertiaryButtonConfig)
        fun showIncorrectPhoneError()
        fun hideIncorrectPhoneError()
        fun hideIncorrectLoginError()
        fun showInputError(message: String)
        fun showErrorDialog(message: String, titleResId: Int? = null)
        fun showErrorToast(message: String)
        fun showPhoneKeyboard()
        fun showLoginKeyboard()
        fun hideKeyboard()
        /**
         * In VkFastLoginView every selectCountry call emits a country event. A phone or login
         * event is emitted for each text change, including text set through setPhoneWithoutCode or
         * setLogin when it differs from the current text.
         */
        fun countryChangeEvents(): Observable<*>
        fun phoneChangeEvents(): Observable<*>
        fun loginChangeEvents(): Observable<*>
        /**
         * VkFastLoginView returns a new delegate on each call.
         */
        fun createCommonApiErrorViewDelegate(): CommonApiErrorViewDelegate
    }

    /**
     * Hand-offs to screens outside the fast login block. In VkFastLoginView each call starts an
     * activity.
     */
    interface Router {
        /** Everything the alternative sign-in screen needs to continue where the fast login left off. */
        data class AlternativeAuthData(
            val secondaryAuth: VkOAuthService?,
            val externalServices: List<VkOAuthService>,
            val preFillCountry: Country?,
            val preFillPhoneWithoutCode: String?,
            val validatePhoneSid: String?,
            val authMetaInfo: VkAuthMetaInfo?,
            val emailAvailable: Boolean,
            val loginSource: String?,
            val isHeaderPhoneText: Boolean,
            val hideHeader: Boolean,
        )

        /**
         * Carries what the fast login already knows (prefilled phone and country, validation sid,
         * secondary service) so the next screen does not ask for it again.
         */
        fun openAlternativeSecondaryAuth(data: AlternativeAuthData)
        fun openAuthAfterPhoneConfirmation(info: VkValidatePhoneRouterInfo)
        fun openAuthAfterEmailConfirmation(data: VerificationScreenData.Email)
        fun openEnterPassword(data: VkAskPasswordData)
    }

    /**
     * Receives two kinds of calls: user actions and lifecycle from the view, and settings from the
     * host that VkFastLoginView passes through unchanged.
     */
    interface Presenter {
        fun getTrackedScreen(): SchemeStatSak.EventScreen?
        fun hideAlternativeAuth(hide: Boolean)
        fun onAlternativeAuthClick()
        fun onAnotherWayAuthClick()
        /**
         * VkFastLoginView calls onAttach and onDetach as it enters and leaves the window. onResume
         * and onPause come from the host, for example the bottom sheet fragment.
         */
        fun onAttach()
        fun onCancelAuth()
        fun onContinueClick()
        fun onCountrySelected(country: Country)
        fun onDetach()
        fun onLegalInfoLinkClick(link: String)
        fun onOAuthServiceClick(service: VkOAuthService)
        fun onPause()
        fun onPhoneFocusChange(hasFocus: Boolean)
        fun onResume()
        fun onSecondaryAuthClick()
        fun onSelectCountryClick()
        fun onTermsMoreClick()
        /**
         * Follows View.selectUser, whereas onUserClicked comes from a tap on a user row.
         */
        fun onUserChanged(index: Int)
        fun onUserClicked(index: Int)
        fun providePreFillNumber(country: Country, phoneWithoutCode: String)
        fun provideUser(phone: String, name: String?, phoneMask: String?)
        fun provideUsers(users: List<VkSilentAuthUiInfo>)
        /**
         * showLoader defaults to true, and VkFastLoginView.reload always passes true.
         */
        fun reload(forceLoadUsers: Boolean, showLoader: Boolean = true)
        fun reloadWithCacheClear(forceLoadUsers: Boolean, showLoader: Boolean)
        fun removeSingleEmptyPhoto(remove: Boolean)
        fun removeVkcLogo(remove: Boolean)
        fun restoreUserState()
        fun setAuthMetaInfo(authMetaInfo: VkAuthMetaInfo?)
        fun setCallback(callback: VkFastLoginView.FastLoginViewCallback)
        fun setDisableAutoLoad(disableAutoLoad: Boolean)
        fun setEmailAvailable(loginSource: String?)
        fun setEnterPhoneOnly()
        fun setHideHeader(isHeaderHide: Boolean)
        fun setNoNeedData(userInfo: VkFastLoginNoNeedDataUserInfo?)
        fun setSecondaryAuth(secondaryAuth: VkOAuthService?)
        fun setStateChangeListener(listener: VkFastLoginStateChangeListener?)
        fun setValidatePhoneSid(validatePhoneSid: String?)
    }
}
