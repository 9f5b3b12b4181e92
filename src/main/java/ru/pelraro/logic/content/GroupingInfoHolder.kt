/*
 * Lets an object carry optional date grouping info that can be changed.
 */
package ru.pelraro.logic.content

interface GroupingInfoHolder {
    var groupingInfo: DateGroupingInfo?
}
