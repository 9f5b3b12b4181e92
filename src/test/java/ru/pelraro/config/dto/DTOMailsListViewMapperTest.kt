/*
 * Checks DTOMailsListViewMapper on a MailsListViewImpl filled by one helper. Names are matched
 * without regard to case, and names the mapper does not know become NONE.
 */
package ru.pelraro.config.dto

import org.junit.Assert.assertEquals
import org.junit.Test
import ru.pelraro.config.ForceAvatarsAndSnippetsStrategy
import ru.pelraro.config.GroupingOthersConfig
import ru.pelraro.config.GroupingTypeConfig
import ru.pelraro.config.MailsListViewConfig
import ru.pelraro.config.ShimmerSettings
import ru.pelraro.mailapp.DTOConfigurationImpl.ConfigImpl.MailsListViewImpl

class DTOMailsListViewMapperTest {

    /**
     * Only the grouping and the snippet strategy vary. The rest is fixed, so one expected value
     * covers the whole mapping.
     */
    private fun dto(grouping: String, snippets: String = "idle_users") = MailsListViewImpl().apply {
        setUseGrouping(grouping)
        setForceHideSnippetSettings(snippets)
        // Mixed-case "All" maps to ALL, as lower-case "weeks" maps to WEEKS below.
        setForceHideAvatarSettings("All")
        setGroupingSettingDefaultValue(true)
        setUseShimmerAsLoader(true)
        setGroupingConfigForOthers(MailsListViewImpl.GroupingConfigForOthersImpl().apply {
            // These three values map, in order, to GroupingOthersConfig(true, 50, 3).
            setEnabled(true); setMaxMaillistItems(50); setMaxDividers(3)
        })
    }

    @Test
    fun mapsConfigIgnoringCaseOfEnumNames() {
        assertEquals(
            MailsListViewConfig(
                ForceAvatarsAndSnippetsStrategy.IDLE_USERS, ForceAvatarsAndSnippetsStrategy.ALL,
                GroupingTypeConfig.WEEKS, true, GroupingOthersConfig(true, 50, 3), ShimmerSettings(true)
            ),
            DTOMailsListViewMapper().mapEntity(dto("weeks"))
        )
    }

    @Test
    fun unknownGroupingAndStrategyFallBackToNone() {
        // "daily" is not a grouping name the mapper knows.
        assertEquals(GroupingTypeConfig.NONE, DTOMailsListViewMapper().mapEntity(dto("daily")).groupingType)
        assertEquals(ForceAvatarsAndSnippetsStrategy.NONE,
            DTOMailsListViewMapper().mapEntity(dto("weeks", snippets = "sometimes")).forceHideSnippetSettings)
    }
}
