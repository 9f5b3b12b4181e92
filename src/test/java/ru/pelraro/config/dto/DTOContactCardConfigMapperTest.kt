package ru.pelraro.config.dto

import org.junit.Assert.assertEquals
import org.junit.Test
import ru.pelraro.mailapp.DTOConfigurationImpl
import ru.pelraro.ui.addressbook.model.Action

/**
 * The contact card's actions bar: the built-in configuration gives a primary action the mapper
 * knows, so the bar shows with "write".
 */
class DTOContactCardConfigMapperTest {

    @Test
    fun builtInPrimaryActionIsWrite() {
        val card = DTOConfigurationImpl.ConfigImpl.ContactCardImpl()
        assertEquals(Action.WriteEmail, DTOContactCardConfigMapper().mapEntity(card).actionsConfig.primaryAction)
    }
}
