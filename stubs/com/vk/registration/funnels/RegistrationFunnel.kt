/* Stand-in for the maker's registration-funnel tracker (its package is not in the first commit):
 * each funnel step is sent as a SAK registration event through com.vk.stat.Stat, with the fields
 * recorded for the screen it happens on. */
package com.vk.registration.funnels

import com.vk.stat.sak.scheme.SchemeStatSak
import com.vk.stat.sak.scheme.SchemeStatSak.RegistrationFieldItem
import com.vk.stat.sak.scheme.SchemeStatSak.TypeRegistrationItem.EventType

/**
 * Steps of the sign-in and registration funnel. Each call sends one registration event on the
 * screen the funnel is on, with the fields recorded for that screen.
 */
object RegistrationFunnel {

    private fun track(
        eventType: EventType,
        fields: List<RegistrationFieldItem>? = null,
        screen: SchemeStatSak.EventScreen? = null,
    ) = RegistrationFunnelsTracker.track(eventType, fields, screen = screen)

    private fun field(name: RegistrationFieldItem.Name, value: String?) =
        RegistrationFieldItem(name = name, valueText = value)

    fun onAccessTokenProvided() = track(EventType.ACCESS_TOKEN_PROVIDED)

    fun onAnotherWayAuthClicked() = track(EventType.ANOTHER_WAY_AUTH_CLICKED)

    fun onAuthStart() = track(EventType.AUTH_START)

    fun onAuthSubApp() = track(EventType.AUTH_SUB_APP)

    fun onAuthSubAppSuccess() = track(EventType.AUTH_SUB_APP_SUCCESS)

    fun onAvailableAuthWithoutPassword() = track(EventType.AVAILABLE_AUTH_WITHOUT_PASSWORD)

    fun onCommonServerError() = track(EventType.COMMON_SERVER_ERROR)

    fun onEmailRegistrationAllowed() = track(EventType.EMAIL_REGISTRATION_ALLOWED)

    fun onEmailRegistrationDenied() = track(EventType.EMAIL_REGISTRATION_DENIED)

    fun onExistingPhoneNumber() = track(EventType.EXISTING_PHONE_NUMBER)

    fun onGoogleIdNewNumberClick() = track(EventType.GOOGLE_ID_NEW_NUMBER_CLICK)

    fun onInputEmail() = track(EventType.INPUT_EMAIL)

    fun onInputLogin() = track(EventType.INPUT_LOGIN)

    fun onInputPhone() = track(EventType.INPUT_PHONE)

    fun onNoAvailableFactors() = track(EventType.NO_AVAILABLE_FACTORS)

    fun onNoUserAccountTap() = track(EventType.NO_USER_ACCOUNT_TAP)

    fun onOpenAccount() = track(EventType.OPEN_ACCOUNT)

    fun onPartialExpandSuccess() = track(EventType.PARTIAL_EXPAND_SUCCESS)

    fun onProceedFromPartialSilentExpandPassword() = track(EventType.PROCEED_FROM_PARTIAL_SILENT_EXPAND_PASSWORD)

    fun onProceedFromRegistrationEmailPassword() = track(EventType.PROCEED_FROM_REGISTRATION_EMAIL_PASSWORD)

    fun onProceedFromRegistrationSatPassword() = track(EventType.PROCEED_FROM_REGISTRATION_SAT_PASSWORD)

    fun onProceedToVerificationBusyNumber() = track(EventType.PROCEED_TO_VERIFICATION_BUSY_NUMBER)

    fun onRegistrationEmailNotFound() = track(EventType.REGISTRATION_EMAIL_NOT_FOUND)

    fun onRegistrationStart() = track(EventType.REGISTRATION_START)

    fun onResendSmsFailed() = track(EventType.RESEND_SMS_FAILED)

    fun onReturnFromPartialExpandEnterPassword() = track(EventType.RETURN_FROM_PARTIAL_EXPAND_ENTER_PASSWORD)

    fun onReturnFromPartialSilentExpandPassword() = track(EventType.RETURN_FROM_PARTIAL_SILENT_EXPAND_PASSWORD)

    fun onReturnFromRegistrationEmailPassword() = track(EventType.RETURN_FROM_REGISTRATION_EMAIL_PASSWORD)

    fun onReturnFromRegistrationSatPassword() = track(EventType.RETURN_FROM_REGISTRATION_SAT_PASSWORD)

    fun onReturnFromVerificationBusyNumber() = track(EventType.RETURN_FROM_VERIFICATION_BUSY_NUMBER)

    fun onSberIdNewNumberClick() = track(EventType.SBER_ID_NEW_NUMBER_CLICK)

    fun onScreenLoadingError() = track(EventType.SCREEN_LOADING_ERROR)

    fun onSelectAuthByPassword() = track(EventType.SELECT_AUTH_BY_PASSWORD)

    fun onSelectAuthByPhone() = track(EventType.SELECT_AUTH_BY_PHONE)

    fun onSelectCountry() = track(EventType.SELECT_COUNTRY)

    fun onSendSmsFailed() = track(EventType.SEND_SMS_FAILED)

    fun onSilentAuthObtainAccountsError() = track(EventType.SILENT_AUTH_OBTAIN_ACCOUNTS_ERROR)

    fun onSmartLockUseAgreed() = track(EventType.SMART_LOCK_USE_AGREED)

    fun onSmartLockUseCanceled() = track(EventType.SMART_LOCK_USE_CANCELED)

    fun onSmartLockUseSuggest() = track(EventType.SMART_LOCK_USE_SUGGEST)

    fun onTinkoffIdNewNumberClick() = track(EventType.TINKOFF_ID_NEW_NUMBER_CLICK)

    fun onUseAuthDataFromAccountManager() = track(EventType.USE_AUTH_DATA_FROM_ACCOUNT_MANAGER)

    fun onUserNotFound() = track(EventType.USER_NOT_FOUND)

    fun onVerificationSendAnotherWayTap() = track(EventType.VERIFICATION_SEND_ANOTHER_WAY_TAP)

    fun onVerificationSmsAlreadySent() = track(EventType.VERIFICATION_SMS_ALREADY_SENT)

    fun onVkcMigrationLoading() = track(EventType.VKC_MIGRATION_LOADING)

    fun onYandexIdNewNumberClick() = track(EventType.YANDEX_ID_NEW_NUMBER_CLICK)

    fun passkeyAlertKeysNotSupported() = track(EventType.PASSKEY_ALERT_KEYS_NOT_SUPPORTED)

    fun passkeyConfirmAuthFailed() = track(EventType.PASSKEY_CONFIRM_AUTH_FAILED)

    fun passkeyNativeScreenCanceled() = track(EventType.PASSKEY_NATIVE_SCREEN_CANCELED)

    fun passkeyNativeScreenOpened() = track(EventType.PASSKEY_NATIVE_SCREEN_OPENED)

    fun passkeyStartAgainTap() = track(EventType.PASSKEY_START_AGAIN_TAP)

    fun passkeyVerification() = track(EventType.PASSKEY_VERIFICATION)

    fun proceedDialogReturnAlertKeysNotSupported() = track(EventType.PROCEED_DIALOG_RETURN_ALERT_KEYS_NOT_SUPPORTED)

    fun vkcMigrationNetworkError() = track(EventType.VKC_MIGRATION_NETWORK_ERROR)

    fun vkcMigrationNewUserScreen() = track(EventType.VKC_MIGRATION_NEW_USER_SCREEN)

    fun vkcMigrationTokenError() = track(EventType.VKC_MIGRATION_TOKEN_ERROR)

    fun onSelectCountryDone(countryId: String) =
        track(EventType.SELECT_COUNTRY_DONE, listOf(field(RegistrationFieldItem.Name.COUNTRY, countryId)))

    fun onProceedOtherCountryCode(countryId: String) =
        track(EventType.PROCEED_OTHER_COUNTRY_CODE, listOf(field(RegistrationFieldItem.Name.COUNTRY, countryId)))

    /** [info] holds the fields of the entered phone, as [collectInfo] gives them. */
    fun onIncorrectPhone(info: List<RegistrationFieldItem>?) = track(EventType.INCORRECT_PHONE, info)

    fun onProceedToRestoreAccount(fields: List<RegistrationFieldItem>?) =
        track(EventType.PROCEED_TO_RESTORE_ACCOUNT, fields)

    fun onModalAuthFlowStart(authId: String?, appId: String?) = track(
        EventType.MODAL_AUTH_FLOW_START,
        listOf(field(RegistrationFieldItem.Name.AUTH_ID, authId), field(RegistrationFieldItem.Name.APP_ID, appId)),
        SchemeStatSak.EventScreen.MODAL_AUTH,
    )

    fun onAllowModalAuth(authId: String?, screenSource: SchemeStatSak.EventScreen, appId: String?) = track(
        EventType.ALLOW_MODAL_AUTH,
        listOf(field(RegistrationFieldItem.Name.AUTH_ID, authId), field(RegistrationFieldItem.Name.APP_ID, appId)),
        screenSource,
    )

    fun vkcMigrationNoAccounts(isOldPhone: Boolean) = track(
        EventType.VKC_MIGRATION_NO_ACCOUNTS,
        listOf(field(RegistrationFieldItem.Name.IS_OLD_PHONE, isOldPhone.toString())),
        SchemeStatSak.EventScreen.VKC_MIGRATION,
    )

    fun vkcMigrationAccountsFound(accountsCount: Int, hasMainUser: Boolean) = track(
        EventType.VKC_MIGRATION_ACCOUNTS_FOUND,
        listOf(
            field(RegistrationFieldItem.Name.ACCOUNTS_COUNT, accountsCount.toString()),
            field(RegistrationFieldItem.Name.HAS_MAIN_USER, hasMainUser.toString()),
        ),
        SchemeStatSak.EventScreen.VKC_MIGRATION,
    )

    /**
     * The last step: [eventType] tells how the user got in; the event carries the signed-in user.
     */
    fun onAuthFullyCompleted(eventType: EventType, fields: List<RegistrationFieldItem>?, userId: Long) =
        RegistrationFunnelsTracker.track(eventType, fields, userId = userId, important = true)

    /** The field [name] recorded for the screen the funnel is on, or null. */
    fun getCurrentScreenField(name: RegistrationFieldItem.Name): RegistrationFieldItem? =
        RegistrationFunnelsTracker.screenFields(RegistrationFunnelsTracker.currentScreen)?.lastOrNull { it.name == name }

    /** The field [name] recorded for the screen the funnel came from, or null. */
    fun getPreviousScreenField(name: RegistrationFieldItem.Name): RegistrationFieldItem? =
        RegistrationFunnelsTracker.previousScreen?.let { RegistrationFunnelsTracker.screenFields(it) }?.lastOrNull { it.name == name }

    /**
     * Steps of the screen where the user picks how to confirm the sign-in (primary factor).
     */
    object MethodSelector {

        private fun track(eventType: EventType) =
            RegistrationFunnelsTracker.track(eventType, screen = SchemeStatSak.EventScreen.PRIMARY_FACTOR_CHOICE)

        fun onAvailableFactors() = track(EventType.METHOD_SELECTOR_AVAILABLE_FACTORS)

        fun onChooseAppGenerator() = track(EventType.METHOD_SELECTOR_CHOOSE_APP_GENERATOR)

        fun onChooseCallReset() = track(EventType.METHOD_SELECTOR_CHOOSE_CALL_RESET)

        fun onChooseEcosystemPush() = track(EventType.METHOD_SELECTOR_CHOOSE_ECOSYSTEM_PUSH)

        fun onChooseEmail() = track(EventType.METHOD_SELECTOR_CHOOSE_EMAIL)

        fun onChoosePasskey() = track(EventType.METHOD_SELECTOR_CHOOSE_PASSKEY)

        fun onChooseReserveCode() = track(EventType.METHOD_SELECTOR_CHOOSE_RESERVE_CODE)

        fun onChooseRestore() = track(EventType.METHOD_SELECTOR_CHOOSE_RESTORE)

        fun onChooseSms() = track(EventType.METHOD_SELECTOR_CHOOSE_SMS)

        fun onFactorAvailable() = track(EventType.METHOD_SELECTOR_FACTOR_AVAILABLE)

        fun onProceedToPrimaryFactorChoice() = track(EventType.METHOD_SELECTOR_PROCEED_TO_PRIMARY_FACTOR_CHOICE)

        /** Marks that the user came from the primary factor choice. */
        fun generatePrimaryFactorChoiceSourceField(): RegistrationFieldItem = RegistrationFieldItem(
            name = RegistrationFieldItem.Name.SOURCE,
            valueText = SchemeStatSak.EventScreen.PRIMARY_FACTOR_CHOICE.name.lowercase(),
        )

        /** Records [field] (with the choice source) for the password screen. */
        fun setFullscreenPasswordScreenFields(field: RegistrationFieldItem) =
            RegistrationFunnelsTracker.setScreenFields(
                SchemeStatSak.EventScreen.AUTH_PASSWORD,
                listOf(generatePrimaryFactorChoiceSourceField(), field),
            )

        fun clearFullscreenPasswordScreenFields() =
            RegistrationFunnelsTracker.setScreenFields(SchemeStatSak.EventScreen.AUTH_PASSWORD, emptyList())

        /** With no factor left, [screen] gets the choice source so the restore step is told apart. */
        fun setNoAvailableFactorsScreenFieldsForRestore(screen: SchemeStatSak.EventScreen) =
            RegistrationFunnelsTracker.setScreenFields(screen, listOf(generatePrimaryFactorChoiceSourceField()))
    }
}
