/*
 * Builds push type entries from an anonymous DTOConfiguration.Config.PushTypes and checks the list
 * DTOPushConfigurationMapper makes from them. Names are matched without regard to case, and
 * unmatched ones are dropped.
 */
package ru.pelraro.config.dto

import org.junit.Assert.assertEquals
import org.junit.Test
import ru.pelraro.config.PushConfigurationType
import ru.pelraro.logic.content.MailItemTransactionCategory
import ru.pelraro.mailapp.DTOConfiguration
import ru.pelraro.util.push.NotificationUpdater.PushAction
import ru.pelraro.util.push.NotificationUpdater.PushMessageType

class DTOPushConfigurationMapperTest {

    private fun pushTypes(type: String, categories: List<String>, buttons: List<String>, wear: List<String>) =
        object : DTOConfiguration.Config.PushTypes {
            override fun getType() = type
            override fun getCategories() = categories
            override fun getButtons() = buttons
            override fun getButtonsForWear() = wear
        }

    @Test
    fun mapsKnownEntriesAndSkipsUnknownNames() {
        // The second entry carries known categories and buttons but an unknown type.
        val result = DTOPushConfigurationMapper().mapEntity(
            listOf(
                pushTypes("thread", listOf("finance", "Travel", "nope"), listOf("reply", "Archive", "delete"), listOf("flag")),
                pushTypes("unknown_type", listOf("finance"), listOf("reply"), emptyList())
            )
        )
        // "nope" and "Archive" are dropped while the rest of their lists is kept, and the whole
        // unknown_type entry is dropped. "Travel" still maps regardless of case.
        assertEquals(
            listOf(
                PushConfigurationType(
                    PushMessageType.THREAD,
                    listOf(MailItemTransactionCategory.FINANCE, MailItemTransactionCategory.TRAVEL),
                    listOf(PushAction.REPLY, PushAction.DELETE),
                    listOf(PushAction.FLAG)
                )
            ),
            result
        )
    }
}
