package ru.pelraro.ads.ui.folder

import ru.pelraro.ads.AdFunnelAnalytics

/**
 * Причина, по которой был закрыт баннер.
 *
 * [NothingShown]  значит, что показывать баннеры перестали, но пока без аналитики
 * [CloseIcon] значит, что юзер ткнул в крестик
 * [QuickAction] значит, что баннер закрыт быстрым действием
 */
sealed interface DismissedBy {
    object CloseIcon : DismissedBy, WithEvent {
        /**
         * Each object tags CLOSE with its own "by" value each time its event is read.
         */
        override val event: AdFunnelAnalytics.AnalyticEvent get() = AdFunnelAnalytics.AnalyticEvent.CLOSE.apply { extra = mapOf("by" to "cross_icon") }
    }

    object QuickAction : DismissedBy, WithEvent {
        override val event: AdFunnelAnalytics.AnalyticEvent get() = AdFunnelAnalytics.AnalyticEvent.CLOSE.apply { extra = mapOf("by" to "quick_action") }
    }

    object AdChoices : DismissedBy, WithEvent {
        override val event: AdFunnelAnalytics.AnalyticEvent get() = AdFunnelAnalytics.AnalyticEvent.CLOSE.apply { extra = mapOf("by" to "ad_choices") }
    }

    /**
     * Использовать, если показывать больше ничего не собираемся, но аналитику не отправляем.
     */
    object NothingShown : DismissedBy

    /**
     * Check with is WithEvent before reading event. NothingShown has none.
     */
    sealed interface WithEvent {
        val event : AdFunnelAnalytics.AnalyticEvent
    }
}
