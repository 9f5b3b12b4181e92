/*
 * Declares the spinner bridge; its delegate holds argument-free show and hide listeners whose only
 * effect is a debug log line.
 */
package ru.pelraro.web.js.bridge

import ru.pelraro.util.log.Logger

/**
 * Interface for managing the spinner.
 */
interface UiSpinnerJsBridge {

    class Delegate(private val logger: Logger) : UiSpinnerJsBridge {

        private val onShowSpinnerListener: () -> Unit = {
            logger.debug("On show spinner listener is empty")
        }

        private val onHideSpinnerListener: () -> Unit = {
            logger.debug("On hide spinner listener is empty")
        }
    }
}
