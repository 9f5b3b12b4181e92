/*
 * Kinds of date buckets used to group list items by age.
 */
package ru.pelraro.logic.content

enum class DateGroupingType {
    TODAY,
    YESTERDAY,
    WEEK,
    OLDER_THAN_WEEK,
    MONTH,
    OTHERS
}
