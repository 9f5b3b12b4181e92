/*
 * Holds the localized titles used for date groups, compared and hashed by all six fields.
 */
package ru.pelraro.ui.fragments.mailbox.grouping

/**
 * monthsTexts is indexed by zero-based month number in GroupMailsDecoration; null leaves month
 * titles without a name.
 */
class GroupingResourcesTexts(
    val todayText: String,
    val yesterdayText: String,
    val inWeekText: String,
    val inWeekAgoText: String,
    val othersText: String,
    val monthsTexts: List<String>?
) {
    /**
     * Equal only when every title and the month list match; two null month lists count as equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is GroupingResourcesTexts) return false
        if (todayText != other.todayText) return false
        if (yesterdayText != other.yesterdayText) return false
        if (inWeekText != other.inWeekText) return false
        if (inWeekAgoText != other.inWeekAgoText) return false
        if (othersText != other.othersText) return false
        if (monthsTexts != other.monthsTexts) return false
        return true
    }

    /**
     * Standard 31-based combination over the fields in declaration order; a null month list adds
     * 0, matching equals.
     */
    override fun hashCode(): Int {
        var result = todayText.hashCode()
        result = 31 * result + yesterdayText.hashCode()
        result = 31 * result + inWeekText.hashCode()
        result = 31 * result + inWeekAgoText.hashCode()
        result = 31 * result + othersText.hashCode()
        result = 31 * result + (monthsTexts?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "GroupingResourcesTexts(todayText=$todayText, yesterdayText=$yesterdayText, inWeekText=$inWeekText, inWeekAgoText=$inWeekAgoText, othersText=$othersText, monthsTexts=$monthsTexts)"
    }
}
