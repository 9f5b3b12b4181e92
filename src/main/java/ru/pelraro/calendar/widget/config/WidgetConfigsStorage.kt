/*
 * Accepts a Logger parameter that defaults to a new EmptyLogger.
 */
package ru.pelraro.calendar.widget.config

import ru.pelraro.util.log.EmptyLogger
import ru.pelraro.util.log.Logger

class WidgetConfigsStorage(
    logger: Logger = EmptyLogger(),
)
