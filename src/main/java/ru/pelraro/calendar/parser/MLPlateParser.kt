/*
 * Implements PlateParser from a JSONArray to an EventUri with no base plate type.
 */
package ru.pelraro.calendar.parser

import org.json.JSONArray

import ru.pelraro.calendar.api.data.EventUri
import ru.pelraro.util.log.EmptyLogger
import ru.pelraro.util.log.Logger

internal class MLPlateParser(logger: Logger = EmptyLogger()): PlateParser<JSONArray, Void, EventUri> {
    /**
     * Returns null for every input, so callers always get no EventUri.
     */
    override fun parse(meta: JSONArray, basePlate: Void?): EventUri? {
        return null
    }
}
