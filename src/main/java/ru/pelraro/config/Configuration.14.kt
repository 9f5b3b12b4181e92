package ru.pelraro.config

import ru.pelraro.logic.content.MailItemTransactionCategory

interface Configuration {

    data class CallInRegistrationConfig(
        val isSecondBtnOnScreenEnabled: Boolean,
        val timeoutDelta: Int,
        val numberOfRetry: Int,
        val secondBtnFallback: FallbackCallFlow
    )

    /**
     * Both call configs use this type for secondBtnFallback.
     */
    enum class FallbackCallFlow {
        CAPTURE,
        SMS
    }

    /**
     * Same as CallInRegistrationConfig, but without the timeout delta and retry count.
     */
    data class CallUIRegistrationConfig(
        val isSecondBtnOnScreenEnabled: Boolean,
        val secondBtnFallback: FallbackCallFlow
    )

    class CalendarWidgetConfig {

        /**
         * @param isWidgetEnabled - Включён ли виджет.
         * @param updateOnHideApp - Обновлять ли виджет, когда приложение скрылось.
         * @param daysCountToSearch - Количество дней вперёд от текущей даты, за которое обрабатывать события.
         * @param eventsCountToShow - Количество отображаемых событий.
         * @param retryCount - Количество попыток обновления содержимого виджета.
         * @param timeoutSeconds - Таймаут в секундах.
         * @param birthdaysConfig - Настройки показа дней рождения из системных контактов.
         * @param eventTitleMaxLines - Максимальное количество строк для заголовков событий.
         * @param eventDescriptionMaxLines - Максимальное количество строк для описаний событий.
         * @param isPartiallyUpdateEnabled - Включена ли поддержка частичного обновления виджета.
         */
        data class CurrentDay(
            val isWidgetEnabled: Boolean,
            val updateOnHideApp: Boolean,
            val daysCountToSearch: Int,
            val eventsCountToShow: Int,
            val retryCount: Int,
            val timeoutSeconds: Int,
            val birthdaysConfig: SystemContactsBirthdays,
            val isAnalyticsLimited: Boolean,
            val updateDelayThreshold: Int,
            val eventTitleMaxLines: Int,
            val eventDescriptionMaxLines: Int,
            val isPartiallyUpdateEnabled: Boolean,
        )

        data class SystemContactsBirthdays(
            val isEnabled: Boolean,
            val maxCount: Int,
            val openCongratulationScreen: OpenCongratulationScreen
        ) {

            /**
             * Not a data class, so equality is by identity. Two SystemContactsBirthdays with equal
             * values still compare unequal, and differ in hashCode, unless they share this
             * instance.
             */
            class OpenCongratulationScreen(
                val isEnabled: Boolean
            )
        }
    }

    interface CategoryChangeBehavior {
        /**
         * These are sets, so a view type listed twice counts once and order has no meaning. Only
         * transactionCategoriesOrder carries an order.
         */
        val changeExistingCategoryAllowViews: Set<ViewType>

        val assignCategoryAllowViews: Set<ViewType>

        /**
         * Разрешено ли создание фильтров.
         */
        val isAllowFilterCreation: Boolean

        /**
         * Порядок категорий транзакций.
         */
        val transactionCategoriesOrder: List<MailItemTransactionCategory>

        enum class ViewType {
            PLATE,

            DOTS
        }
    }

}
