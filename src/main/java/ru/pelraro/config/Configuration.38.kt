package ru.pelraro.config

import android.util.SparseArray
import androidx.annotation.IntDef
import androidx.compose.runtime.Stable
import ru.pelraro.logic.content.MailItemTransactionCategory
import ru.pelraro.portal.kit.config.pulse.PulseUrlParam

interface Configuration {
    enum class WebSocketType {
        WEBSOCKET, WEBSOCKET_EUROPE, HTTP_EVENTS, WEBSOCKET_WRAPPED
    }

    @Stable
    @Retention(AnnotationRetention.SOURCE)
    @IntDef(BACKUP_PHOTOS_UIKT, BACKUP_PHOTOS_MAILRU, BACKUP_PHOTOS_NONE)
    annotation class BackupProvider

    data class PushCategoryMapper(
        private val idToCategoryMap: SparseArray<MailItemTransactionCategory>,
    ) {
        /**
         * Returns null for an id with no mapped category, so callers must handle pushes whose
         * category is unknown.
         */
        fun getCategory(id: Int): MailItemTransactionCategory? = idToCategoryMap[id]
    }

    data class PushPromoConfig(
        val isPlateEnabled: Boolean,
        val daysDelayIfNotEnabledPush: Int
    )

    data class PushMeSdk(
        val isEnabled: Boolean,
        val sendSettingsIntervalInMinutes: Long
    )

    data class PulseConfig(
        val uaSuffix: String,
        val urlParams: List<PulseUrlParam>,
        val plateProviderItemsCount: Int,
        val useVKTrustManager: Boolean,
        val vkDomains: String,
        val prefixUrlsToIgnoreInWebview: String,
        val availableWebviewUrlPrefix: String,
        val isRbGaidEnabled: Boolean,
        val allNewsRequestsTimeout: Long,
        val newsAdClid: Int,
        val newsAdUtmPartnerId: Int,
        val isCitySelectEnabled: Boolean,
        val cityDefault: String,
        val isRubricMenuEnabled: Boolean
    ) {

        companion object {
            /**
             * These flags sit in the companion, so they are shared by every PulseConfig and take
             * no part in equals or copy.
             */
            var isRubricMenuMockActive: Boolean = false
            var isCitySelectMockActive: Boolean = false
        }
    }
}
