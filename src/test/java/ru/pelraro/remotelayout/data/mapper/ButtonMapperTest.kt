/*
 * Checks that ButtonMapper.mapNavigationButton returns null for a DATE_PICKER button, which the
 * test treats as unsupported for navigation.
 */
package ru.pelraro.remotelayout.data.mapper

import org.junit.Assert.assertNull
import org.junit.Test
import ru.pelraro.remotelayout.data.dto.button.ButtonDto
import ru.pelraro.remotelayout.data.dto.button.CommonButtonDto

class ButtonMapperTest {

    @Test
    fun unsupportedNavigationTypeMapsToNull() {
        assertNull(ButtonMapper().mapNavigationButton(CommonButtonDto(ButtonDto.Type.DATE_PICKER, null)))
    }
}
