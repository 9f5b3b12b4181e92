/*
 * Groups two AuthWidgetActions implementations without members; the stub only creates a tagged
 * logger, defaulting to an empty one.
 */
package ru.pelraro.widgetCore.presentation.actions

import ru.pelraro.util.log.EmptyLogger
import ru.pelraro.util.log.Logger

interface AuthWidgetActions {

    class Delegate : AuthWidgetActions

    class StubDelegate(logger: Logger = EmptyLogger()) : AuthWidgetActions {

        private val log = logger.createLogger("AuthWidgetActions.StubDelegate")
    }

}
