/*
 * Turns JSON strings into dialog, haptic and layout-config values by deserializing them with Gson
 * into DTOs and passing those through the mappers. Each parse method logs its input and runs
 * inside runCatchingOn on Dispatchers.IO. Any thrown error becomes a null return after it is
 * logged, recorded in analytics under a ParsingError category and, when an asserter exists,
 * reported. Instances come only from Factory, because the constructor is private.
 */
package ru.pelraro.remotelayout.data

import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import ru.pelraro.asserter.asserters.Asserter
import ru.pelraro.asserter.description.Descriptions
import ru.pelraro.remotelayout.data.dto.dialog.DialogDto
import ru.pelraro.remotelayout.data.dto.haptic.HapticDto
import ru.pelraro.remotelayout.data.dto.layout.RemoteLayoutConfigDto
import ru.pelraro.remotelayout.data.mapper.DialogMapper
import ru.pelraro.remotelayout.data.mapper.RemoteLayoutConfigMapper
import ru.pelraro.remotelayout.domain.entity.dialog.Dialog
import ru.pelraro.remotelayout.domain.entity.layout.RemoteLayoutConfig
import ru.pelraro.remotelayout.utils.analytics.ParsingError
import ru.pelraro.remotelayout.utils.analytics.RemoteLayoutAnalytics
import ru.pelraro.util.log.EmptyLogger
import ru.pelraro.util.log.Logger
import ru.pelraro.utils.runCatchingOn

internal class Parser private constructor(
    private val logger: Logger,
    private val analytics: RemoteLayoutAnalytics,
    private val asserter: Asserter?
) {
    /**
     * One Gson and one mapper of each kind are shared by every call on this instance.
     */
    private val gson = Gson()

    private val remoteLayoutConfigMapper = RemoteLayoutConfigMapper()
    private val dialogMapper = DialogMapper()

    /**
     * Returns null instead of throwing when deserialization or mapping fails; the raw JSON appears
     * in both the info log and the assertion message.
     */
    suspend fun parseDialog(jsonStr: String): Dialog? = runCatchingOn(Dispatchers.IO) {
        logger.info("Parse dialog: $jsonStr")
        val dialogDto = gson.fromJson(jsonStr, DialogDto::class.java)
        dialogMapper.mapDialog(dialogDto)
    }.onFailure {
        analytics.logParsingError(ParsingError.DIALOG)
        logger.error("Error parse dialog", it)
        val message = "Error parse remote layout dialog: $jsonStr"
        asserter?.report(message, it, Descriptions.constant(message))
    }.getOrNull()

    /**
     * Yields only the nested android.effect value; for an empty string Gson returns null, so the
     * chained access throws and the call returns null.
     */
    suspend fun parseHaptic(feedback: String): Int? = runCatchingOn(Dispatchers.IO) {
        logger.info("Parse haptic: $feedback")
        gson.fromJson(feedback, HapticDto::class.java)
            .android
            .effect
    }.onFailure {
        analytics.logParsingError(ParsingError.HAPTIC)
        logger.error("Error parse haptic", it)
        val message = "Error parse haptic: $feedback"
        asserter?.report(message, it, Descriptions.constant(message))
    }.getOrNull()

    suspend fun parseRemoteLayoutConfig(jsonStr: String): RemoteLayoutConfig? =
        runCatchingOn(Dispatchers.IO) {
            logger.info("Parse remote layout config: $jsonStr")
            val remoteLayoutConfigDto = gson.fromJson(jsonStr, RemoteLayoutConfigDto::class.java)
            remoteLayoutConfigMapper.mapRemoteLayoutConfig(remoteLayoutConfigDto)
        }.onFailure {
            analytics.logParsingError(ParsingError.REMOTE_LAYOUT_CONFIG)
            logger.error("Error parse layout config", it)
            val message = "Error parse remote layout config: $jsonStr"
            // Unlike the other two methods, this wraps the message in a composite description
            // holding one element.
            val description = Descriptions.composite(listOf(Descriptions.constant(message)))
            asserter?.report(message, it, description)
        }.getOrNull()

    /**
     * By default it logs nothing, uses a new analytics instance and skips asserter reports.
     */
    class Factory(
        private val logger: Logger = EmptyLogger(),
        private val analytics: RemoteLayoutAnalytics = RemoteLayoutAnalytics(),
        private val asserter: Asserter? = null
    ) {
        fun create(): Parser = Parser(logger, analytics, asserter)
    }
}
