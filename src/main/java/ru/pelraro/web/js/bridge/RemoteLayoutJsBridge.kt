/*
 * Turns raw strings from JavaScript into typed haptic, layout-config and dialog events and hands
 * them to replaceable listeners. Each suspend handler logs its raw input at info level, parses it
 * with parser, then calls the matching listener. The lateinit logger and parser must be assigned
 * before any handler or default listener runs. The default listeners only log at debug level.
 */
package ru.pelraro.web.js.bridge

import kotlinx.coroutines.coroutineScope
import ru.pelraro.remotelayout.data.Parser
import ru.pelraro.remotelayout.domain.entity.dialog.Dialog
import ru.pelraro.remotelayout.domain.entity.layout.RemoteLayout
import ru.pelraro.remotelayout.domain.entity.layout.RemoteLayoutConfig
import ru.pelraro.util.log.LogBuilder
import ru.pelraro.util.log.Logger

/**
 * Интерфейс для обработки конфигурации ремоут лэйаута, пришедшей из Javascript
 */
interface RemoteLayoutJsBridge {

    class Delegate : RemoteLayoutJsBridge {

        private lateinit var logger: Logger
        private lateinit var parser: Parser

        /**
         * Receives either a parsed config or the fallback built in onLayoutChange, so it can be
         * handed a RemoteLayout whose content is null.
         */
        internal var remoteLayoutConfigChangedListener: (RemoteLayoutConfig) -> Unit = {
            logger.debug("On remote layout changed listener is empty")
        }
        internal var showDialogListener: (Dialog) -> Unit = {
            logger.debug("On show dialog listener is empty")
        }
        internal var hapticFeedbackListener: (hapticFeedbackType: Int) -> Unit = {
            logger.debug("On haptic feedback listener is empty")
        }

        internal suspend fun onHapticFeedback(
            feedback: String
        ): Unit = coroutineScope {
            logger.info(LogBuilder("onHapticFeedback.")
                .addString("feedback", feedback)
                .build()
            )

            // When parseHaptic returns null the input is dropped, so the listener only ever sees a
            // successfully parsed haptic type.
            parser.parseHaptic(feedback)?.let {
                hapticFeedbackListener.invoke(it)
            }
        }

        internal suspend fun onLayoutChange(
            remoteLayoutConfig: String
        ): Unit = coroutineScope {
            // The raw config is logged before parsing, so the input still shows in the logs when
            // parsing fails.
            logger.info(LogBuilder("onLayoutChange.")
                .addString("remoteLayoutConfig", remoteLayoutConfig)
                .build()
            )

            // Unlike the haptic and dialog handlers, this always calls the listener, with
            // version -1 on failure.
            val parsedConfig = parser.parseRemoteLayoutConfig(remoteLayoutConfig)

            // При ошибке разбора передаем пустой лэйаут
            remoteLayoutConfigChangedListener.invoke(
                parsedConfig ?: RemoteLayoutConfig(
                    remoteLayout = RemoteLayout(null),
                    version = -1f
                )
            )
        }

        internal suspend fun onShowDialog(
            dialog: String
        ): Unit = coroutineScope {
            logger.info(LogBuilder("onShowDialog.")
                .addString("dialog", dialog)
                .build()
            )

            // A null result from parseDialog means the listener is not called and the input is
            // dropped.
            parser.parseDialog(dialog)?.let {
                showDialogListener.invoke(it)
            }
        }
    }
}
