package ru.pelraro.config

import ru.pelraro.kaspersky.PromoType
import ru.pelraro.ui.webview.PaymentActivity

interface Configuration {

    data class KasperskyConfig(
        val promoType: PromoType,
        val antivirusItemEnabled: Boolean,
        val infoButtonUrl: String,
        val isIconEnabled: Boolean,
        val isAdInfoContainerEnabled: Boolean,
        val attachSafetyPlate: AttachSafetyPlate,
        val safePlateExcludeFolders: List<Long>,
        val safePlateScreens: List<AttachSafetyScreen>,
        val safeExtensions: List<String>,
        val popupEnabled: Boolean
    )

    enum class AttachSafetyPlate {
        NONE,
        NORMAL,
        OUTLINE
    }

    enum class AttachSafetyScreen {
        READ,
        ATTACH
    }



    data class InstallTestBundleByDeeplinkConfig(
        val isEnabled: Boolean,
        val allowedCdnHosts: List<String>,
        val isAutoRestart: Boolean
    )

    enum class InternalApiHandler(val activityClass: Class<*>) {
        PAYMENTS(PaymentActivity::class.java) {
            // The configuration is ignored, so payments always open in the current task.
            override fun shouldOpenInNewTask(configuration: Configuration) = false
        };

        /**
         * Abstract, so every constant added here must supply its own new-task rule along with its
         * activity class.
         */
        abstract fun shouldOpenInNewTask(configuration: Configuration): Boolean
    }

    data class LeelooDesign(
        val isAccountsChooserCycleEnabled: Boolean
    )
}
