/*
 * Declares parsing JSON metadata, optionally on a base plate, into a nullable result plate.
 */
package ru.pelraro.calendar.parser

interface PlateParser<JSONType, BasePlate, ResultPlate> {
    fun parse(meta: JSONType, basePlate: BasePlate? = null): ResultPlate?
}
