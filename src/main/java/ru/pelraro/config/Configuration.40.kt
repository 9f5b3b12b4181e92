package ru.pelraro.config

import ru.pelraro.data.cache.StringsMemcache
import java.util.Date

interface Configuration {

    enum class PlateLocation {
        MAILS_LIST,
        MAIL_READ,
        INSIDE_THREAD
    }

    data class RedesignPaymentPlatesConfig(
        private val enabledLocations: Set<PlateLocation>,
        val isMapEnabled: Boolean,
        val mapZoom: Int,
        val mapUrl: String,
        val photosConfig: PhotosConfig
    ) {

        enum class PhotosConfig {
            DISABLED, NO_AUTH, WITH_AUTH
        }
        /**
         * Only locations listed in enabledLocations report true, so an empty set turns the plates
         * off everywhere. The set is private, so this check is the only way callers can read it.
         */
        fun isEnabled(location: PlateLocation): Boolean {
            return enabledLocations.contains(location)
        }
    }

    data class RegFlowConfig(
        val useTabs: Boolean,
        val childEula: String
    )

    data class RegistrationExpsConfig(
        val isGenderHidden: Boolean,
        val isDobHidden: Boolean,
        val isEulaCheckboxEnabled: Boolean,
        val isLoginForgotPasswordHidden: Boolean,
        val defaultDobDecrementValue: Int,
        val isLoginForgotPasswordHiddenWithNewCreateButton: Boolean,
        val autofillRegEmail: Boolean,
        val isGeneratePasswordEnabled: Boolean,
        val isPassLoginEmailToSignupEnabled: Boolean,
        val isVkAuthButtonPlaceBottomEnabled: Boolean
    )

    data class RelocationAgreementConfig(
        private val showAgreementDate: Date,
        val name: String,
        val privacyPolicyUrl: String,
        val termsOfUseUrl: String,
        val stringsMemcache: StringsMemcache
    ) {
        // Hands out a copy so the stored date can't be changed from outside
        fun getShowAgreementDate(): Date {
            // clone() is declared to return Any, so the cast back to Date is needed to hand out
            // the copy.
            return showAgreementDate.clone() as Date
        }
    }

}
