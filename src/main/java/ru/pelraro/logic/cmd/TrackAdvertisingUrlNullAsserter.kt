package ru.pelraro.logic.cmd

import android.content.Context

import ru.pelraro.asserter.core.AsserterConfigFactory
import ru.pelraro.asserter.core.AsserterFactory
import ru.pelraro.asserter.description.Descriptions
import ru.pelraro.utils.Locator

/**
 * Специальный класс для диагностики проблемы с null результатом TrackAdvertisingUrlCommand.
 */
class TrackAdvertisingUrlNullAsserter(private val context: Context) {

    /**
     * Отправляет детальную информацию о случае, когда TrackAdvertisingUrlCommand вернул null результат.
     *
     * @param params URL который пытались отследить
     * @param caller класс, который вызвал команду TrackAdvertisingUrlCommand
     * @param isCommandCancelled была ли команда отменена
     */
    fun assertNullResult(
        params: String,
        caller: String,
        isCommandCancelled: Boolean
    ) {
        // Passes no placement or banner id, so neither line is added to the report.
        assertNullResultDetailed(params, caller, isCommandCancelled)
    }

    /**
     * Расширенная версия метода с дополнительными параметрами placementId и bannerId.
     */
    fun assertNullResultDetailed(
        params: String,
        caller: String,
        isCommandCancelled: Boolean,
        placementId: String? = null,
        bannerId: String? = null
    ) {
        // The asserter config is looked up by name each time a report is sent.
        val asserter = AsserterFactory.create(
            Locator.locate(context, AsserterConfigFactory::class.java)
                .createByName("TrackAdvertisingUrlNullResult")
        )

        asserter.report(
            "TrackAdvertisingUrlCommand has returned NULL result",
            TrackAdvertisingUrlNullException(),
            Descriptions.composite(buildList {
                add(Descriptions.constant("Tracking URL: $params"))
                add(Descriptions.constant("Caller: $caller"))
                add(Descriptions.constant("Is cancelled: $isCommandCancelled"))
                // Null or blank ids are skipped, so the report never has an empty ID line.
                if (!placementId.isNullOrBlank()) {
                    add(Descriptions.constant("Placement ID: $placementId"))
                }
                if (!bannerId.isNullOrBlank()) {
                    add(Descriptions.constant("Banner ID: $bannerId"))
                }
            })
        )
    }

    /**
     * Специальный exception для случая, когда TrackAdvertisingUrlCommand вернул null.
     */
    private class TrackAdvertisingUrlNullException : Exception()
}
