package ru.pelraro.config

import java.io.Serializable
import java.util.Collections
import java.util.regex.Pattern

interface Configuration {

    data class OpenInWebViewConfig(
        val isEnabled: Boolean,
        val isCheckCert: Boolean,
        private val mUrls: Set<Pattern>,
    ) {
        /**
         * Returns a read-only view, so callers cannot change the set, but it still reflects mUrls.
         * Pattern does not override equals, so equality of this data class compares pattern
         * instances.
         */
        fun getUrls(): Set<Pattern> = Collections.unmodifiableSet(mUrls)
    }

    data class PackageCheckerItem(val name: String, val packageName: String) : Serializable {
        companion object {
            /**
             * Changing this value makes previously serialized instances fail to deserialize.
             */
            private const val serialVersionUID = -1811252854536761517L
        }
    }

    data class ParentalControlConfig(
        val isEnabled: Boolean,
        val isChildTrashEnabled: Boolean,
        val isChildAuthEnabled: Boolean,
        val isParentModeratePlateEnabled: Boolean,
        val parentAccountsSyncInterval: Long,
        val childRegPromo: PromoConfig
    ) {
        data class PromoConfig(
            val isEnabled: Boolean,
            val promoType: PromoType,
            val showNumber: Int,
            val titleText: String,
            val subtitleText: String,
            val buttonText: String,
        )

        enum class PromoType { FIRST, SECOND }
    }

    data class PaymentCenterSettings(
        val isEnabledInAccountMenu: Boolean,
        val isUnpaidBillsCounterEnabled: Boolean,
        val url: String,
        val maxUnpaidFinesCount: Int,
        val maxUnpaidBillsCount: Int,
        val isScannerEnabled: Boolean,
        private val refreshWebViewConfig: RefreshWebViewConfig
    ) {

        fun isNativeWebViewRefreshEnabled() =
                refreshWebViewConfig == RefreshWebViewConfig.NATIVE_ONLY
                        || refreshWebViewConfig == RefreshWebViewConfig.ALL

        fun isPostMessageRefreshEnabled() =
                refreshWebViewConfig == RefreshWebViewConfig.POST_MESSAGE_ONLY
                        || refreshWebViewConfig == RefreshWebViewConfig.ALL

        /**
         * ALL turns on both native and postMessage refresh; NONE turns on neither.
         */
        enum class RefreshWebViewConfig { NONE, NATIVE_ONLY, POST_MESSAGE_ONLY, ALL }
    }

}
