package ru.pelraro.logic.folders.grouping

import org.junit.Assert.assertEquals
import org.junit.Test
import ru.pelraro.config.GroupingOthersConfig
import ru.pelraro.data.entities.MailThread
import ru.pelraro.logic.content.DateGroupingType
import ru.pelraro.utils.TimeProvider

/**
 * The mail list's date headers with OTHERS grouping on and no divider allowed (the config's default
 * for an unset maxDividers is 0): the list is grouped under OTHERS instead of failing.
 */
class DateGroupingOthersTest {

    @Test
    fun noDividerAllowedGroupsTheListUnderOthers() {
        val now = System.currentTimeMillis()
        val items = listOf(
            MailThread().apply { deliveryDate = now },
            MailThread().apply { deliveryDate = now - 40L * 86400000L }
        )
        MonthDateGroupingStrategy(GroupingOthersConfig(true, 100, 0), TimeProvider { now }).group(items)
        assertEquals(DateGroupingType.OTHERS, items[0].groupingInfo?.dateGroupingType)
    }
}
