/*
 * Declares one factory method per promo kind, each returning a PromoSheetProvider. The caller then
 * asks that provider for availability, the sheet and the shown callback.
 */
package ru.pelraro.ui.promosheet

import kotlinx.coroutines.CoroutineScope

interface PromoSheetProviderFactory {

    fun marusiaProvider(): PromoSheetProvider

    fun verificationProvider(): PromoSheetProvider

    fun omicronProvider(): PromoSheetProvider

    fun npcProvider(): PromoSheetProvider

    fun vkIdBindPromoProvider(): PromoSheetProvider

    fun securityCheckupProvider(): PromoSheetProvider

    fun csatFeedbackProvider(): PromoSheetProvider

    fun subscriptionsProvider(): PromoSheetProvider

    fun backgroundPermissionProvider(): PromoSheetProvider

    fun metaThreadsProvider(): PromoSheetProvider

    fun childRegProvider(): PromoSheetProvider

    /**
     * This method and emailBinderNewPromosProvider are the only two that need a CoroutineScope
     * from the caller; the factory does not create one.
     */
    fun emailBinderOldPromosProvider(coroutineScope: CoroutineScope): PromoSheetProvider

    fun calendarWidgetProvider(): PromoSheetProvider

    fun multiAccProvider(): PromoSheetProvider

    fun kasperskyProvider(): PromoSheetProvider

    fun webAuthNProvider(): PromoSheetProvider

    fun emailBinderNewPromosProvider(coroutineScope: CoroutineScope): PromoSheetProvider

    fun xmailMigrationProvider(): PromoSheetProvider
}
